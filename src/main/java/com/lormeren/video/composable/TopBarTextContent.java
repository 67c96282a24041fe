/*
 * Holds the arguments of a TopBarKt.TopBarWithStrings call, in which the title and side labels are
 * plain Strings rather than resource ids. It also carries a singleLine flag, three change words
 * and a defaults mask. Each invoke casts its first argument to Composer and requires the second to
 * be an Integer. It then sets bit 0 on the first change word, passes all three through
 * updateChangedFlags, and calls TopBarWithStrings with every field in order. No value is checked
 * or altered before the call.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarTextContent implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    /**
     * title, leftText and rightText are stored as given, so null or empty strings reach
     * TopBarWithStrings unchanged.
     */
    public final String title;
    public final String leftText;
    public final String rightText;
    public final long titleColor;
    public final long iconColor;
    public final FontWeight fontFamily;
    public final Function0 onLeftClick;
    public final Function0 onRightClick;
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
    /**
     * singleLine sits between centerTitle and onTitleClick, and it must keep that position in both
     * the constructor and the call.
     */
    public final boolean singleLine;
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
     * Forwarded as stored; unlike the change words it never goes through updateChangedFlags.
     */
    public final int defaultFlags;

    /**
     * Only assigns fields. Twenty-nine values plus four ints arrive by position, and several runs
     * share a type, so the constructor order must match the field order the call in invoke relies
     * on.
     */
    public TopBarTextContent(Modifier modifier, String title, String leftText, String rightText, long titleColor, long iconColor,
            FontWeight fontFamily, Function0 onLeftClick, Function0 onRightClick, TopBarContentType leftContentType,
            TopBarContentType rightContentType, long containerColor, long leftIconTint, long rightIconTint,
            long leftBackgroundColor, long rightBackgroundColor, float titleSize, boolean showLeft, boolean showRight,
            boolean showTitle, boolean centerTitle, boolean singleLine, Function0 onTitleClick, boolean showDivider,
            long dividerColor, Shape shape, boolean statusBarPadding, long shadowColor, float elevation, int changedFlags,
            int changedFlags1, int changedFlags2, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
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
        this.singleLine = singleLine;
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
        // Example: a stored changedFlags of 8 becomes 9 before updateChangedFlags. changedFlags1
        // and changedFlags2 pass through without bit 0.
        final int n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        final int n2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        final int n3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // The order must match TopBarWithStrings exactly. The five long colors after
        // rightContentType and the six booleans around singleLine are easy to swap without a
        // compile error.
        TopBarKt.TopBarWithStrings(modifier, title, leftText, rightText, titleColor, iconColor, fontFamily, onLeftClick, onRightClick, leftContentType, rightContentType, containerColor, leftIconTint, rightIconTint, leftBackgroundColor, rightBackgroundColor, titleSize, showLeft, showRight, showTitle, centerTitle, singleLine, onTitleClick, showDivider, dividerColor, shape, statusBarPadding, shadowColor, elevation, composer2, n, n2, n3, defaultFlags);
        return Unit.INSTANCE;
    }
}
