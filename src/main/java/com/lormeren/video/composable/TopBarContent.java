/*
 * Holds all twenty-eight arguments of a TopBarKt.TopBarWithResIds call, in which the title and
 * side icons are given as Integer ids. It also holds the three change words and the defaults mask.
 * Each invoke casts its first argument to Composer and requires the second to be an Integer. It
 * then sets bit 0 on the first change word, passes all three through updateChangedFlags, and calls
 * TopBarWithResIds in the stored order. No value is checked or altered on the way, so the call
 * sees exactly what the constructor received.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarContent implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    /**
     * titleRes, leftIconRes and rightIconRes are boxed Integer, so each can hold null, which is
     * passed on as is.
     */
    public final Integer titleRes;
    public final Integer leftIconRes;
    public final Integer rightIconRes;
    public final long titleColor;
    public final long iconColor;
    public final FontWeight fontFamily;
    public final Function0 onLeftClick;
    public final Function0 onRightClick;
    /**
     * The left and right content types are stored separately, so each side of the bar receives its
     * own TopBarContentType.
     */
    public final TopBarContentType leftContentType;
    public final TopBarContentType rightContentType;
    public final long containerColor;
    public final long leftIconTint;
    public final long rightIconTint;
    public final long leftBackgroundColor;
    public final long rightBackgroundColor;
    public final float titleSize;
    public final boolean showLeft;
    public final boolean showRight;
    public final boolean showTitle;
    public final boolean centerTitle;
    public final Function0 onTitleClick;
    public final boolean showDivider;
    public final long dividerColor;
    public final Shape shape;
    public final boolean statusBarPadding;
    public final long shadowColor;
    public final float elevation;
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * defaultFlags goes to TopBarWithResIds as stored, while the three words above are first
     * passed through updateChangedFlags.
     */
    public final int defaultFlags;

    /**
     * The constructor assigns fields only. Its parameter order is the order invoke uses, so adding
     * a parameter means updating the constructor, the fields and the call in step.
     */
    public TopBarContent(Modifier modifier, Integer titleRes, Integer leftIconRes, Integer rightIconRes, long titleColor, long iconColor, FontWeight fontFamily, final Function0 onLeftClick, final Function0 onRightClick, final TopBarContentType leftContentType, final TopBarContentType rightContentType, final long containerColor, final long leftIconTint, final long rightIconTint, final long leftBackgroundColor, final long rightBackgroundColor, final float titleSize, final boolean showLeft, final boolean showRight, final boolean showTitle, boolean centerTitle, Function0 onTitleClick, boolean showDivider, long dividerColor, Shape shape, boolean statusBarPadding, long shadowColor, float elevation, int changedFlags, final int changedFlags1, final int changedFlags2, final int defaultFlags) {
        this.modifier = modifier;
        this.titleRes = titleRes;
        this.leftIconRes = leftIconRes;
        this.rightIconRes = rightIconRes;
        this.titleColor = titleColor;
        this.iconColor = iconColor;
        this.fontFamily = fontFamily;
        this.onLeftClick = onLeftClick;
        this.onRightClick = onRightClick;
        this.leftContentType = leftContentType;
        this.rightContentType = rightContentType;
        this.containerColor = containerColor;
        this.leftIconTint = leftIconTint;
        this.rightIconTint = rightIconTint;
        this.leftBackgroundColor = leftBackgroundColor;
        this.rightBackgroundColor = rightBackgroundColor;
        this.titleSize = titleSize;
        this.showLeft = showLeft;
        this.showRight = showRight;
        this.showTitle = showTitle;
        this.centerTitle = centerTitle;
        this.onTitleClick = onTitleClick;
        this.showDivider = showDivider;
        this.dividerColor = dividerColor;
        this.shape = shape;
        this.statusBarPadding = statusBarPadding;
        this.shadowColor = shadowColor;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // Example: a stored changedFlags of 2 becomes 3 before updateChangedFlags. n2 and n3 are
        // built from changedFlags1 and changedFlags2 without bit 0 added.
        final int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        final int n2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        final int n3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // The call depends on positional order. It has seven long colors next to one another, two
        // Function0 callbacks, two TopBarContentType values and a run of booleans, so any swap
        // among them would compile and silently mix the values.
        TopBarKt.TopBarWithResIds(modifier, titleRes, leftIconRes, rightIconRes, titleColor, iconColor, fontFamily, onLeftClick, onRightClick, leftContentType, rightContentType, containerColor, leftIconTint, rightIconTint, leftBackgroundColor, rightBackgroundColor, titleSize, showLeft, showRight, showTitle, centerTitle, onTitleClick, showDivider, dividerColor, shape, statusBarPadding, shadowColor, elevation, composer2, n, n2, n3, defaultFlags);
        return Unit.INSTANCE;
    }
}
