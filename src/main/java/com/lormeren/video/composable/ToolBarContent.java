/*
 * Holds all twenty-four arguments of a ToolBarKt.ToolBar call, together with the three change
 * words and the defaults mask that call takes. Each invoke casts its first argument to Composer
 * and checks that the second is an Integer. It then sets bit 0 on the first change word, passes
 * all three through updateChangedFlags, and calls ToolBar with everything in the stored order.
 * Nothing is computed or checked beyond that, so every value reaches ToolBar exactly as the
 * constructor got it.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToolBarContent implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    public final ToolBarType toolBarType;
    /**
     * background is a Color object, separate from the raw long backgroundColor below; both are
     * forwarded unchanged.
     */
    public final Color background;
    public final Function0 onLeftClick;
    public final Function0 onRightClick;
    public final Function1 onItemSelected;
    public final long backgroundColor;
    public final long contentColor;
    public final long selectedColor;
    public final long unselectedColor;
    public final long disabledColor;
    public final boolean enabled;
    public final Function0 onClick;
    public final long iconColor;
    public final long selectedIconColor;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    public final boolean showDivider;
    public final boolean showIndicator;
    public final float height;
    public final float iconSize;
    public final float spacing;
    public final long indicatorColor;
    public final boolean visible;
    /**
     * ToolBar takes three change words, and they are kept and passed in the same order;
     * changedFlags is the one that later gets bit 0.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    /**
     * Forwarded as stored and never passed through updateChangedFlags, unlike the three change
     * words.
     */
    public final int defaultFlags;

    /**
     * The constructor only assigns fields and checks nothing, so a null callback or Color reaches
     * ToolBar untouched.
     */
    public ToolBarContent(Modifier modifier, ToolBarType toolBarType, Color background, Function0 onLeftClick, Function0 onRightClick, Function1 onItemSelected, long backgroundColor, long contentColor, long selectedColor, long unselectedColor, long disabledColor, boolean enabled, Function0 onClick, long iconColor, long selectedIconColor, Function1 onValueChange, Function0 onDismiss, boolean showDivider, boolean showIndicator, float height, float iconSize, float spacing, long indicatorColor, boolean visible, int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags) {
        this.modifier = modifier;
        this.toolBarType = toolBarType;
        this.background = background;
        this.onLeftClick = onLeftClick;
        this.onRightClick = onRightClick;
        this.onItemSelected = onItemSelected;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
        this.disabledColor = disabledColor;
        this.enabled = enabled;
        this.onClick = onClick;
        this.iconColor = iconColor;
        this.selectedIconColor = selectedIconColor;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.showDivider = showDivider;
        this.showIndicator = showIndicator;
        this.height = height;
        this.iconSize = iconSize;
        this.spacing = spacing;
        this.indicatorColor = indicatorColor;
        this.visible = visible;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // Example: a stored changedFlags of 16 becomes 17 before updateChangedFlags. changedFlags1
        // and changedFlags2 are passed through without bit 0 added.
        final int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        final int $changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        final int $changed3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // The argument list must match ToolBar's parameter order exactly. Many neighbours share a
        // type: seven long colors, three Function0 callbacks, two Function1 callbacks, three
        // floats and several booleans. A swap among them would compile and mix up the values
        // silently.
        ToolBarKt.ToolBar(modifier, toolBarType, background, onLeftClick, onRightClick, onItemSelected, backgroundColor, contentColor, selectedColor, unselectedColor, disabledColor, enabled, onClick, iconColor, selectedIconColor, onValueChange, onDismiss, showDivider, showIndicator, height, iconSize, spacing, indicatorColor, visible, composer2, $changed, $changed2, $changed3, defaultFlags);
        return Unit.INSTANCE;
    }
}
