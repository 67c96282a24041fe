/*
 * Replays ToolBarKt.ToolBarButtons with the captured modifier, left and right click callbacks and
 * their enabled flags. It uses the Composer given to invoke and the stored change word with bit 0
 * set.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToolBarButton implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    public final Function0 onLeftClick;
    public final Function0 onRightClick;
    public final boolean leftEnabled;
    public final boolean rightEnabled;
    public final int changedFlags;

    /**
     * Constructor order matches ToolBarButtons: left callback, right callback, left enabled, right
     * enabled, then the change word.
     */
    public ToolBarButton(Modifier modifier, Function0 function0, Function0 function1, boolean z, boolean z2, int i) {
        this.modifier = modifier;
        this.onLeftClick = function0;
        this.onRightClick = function1;
        this.leftEnabled = z;
        this.rightEnabled = z2;
        this.changedFlags = i;
    }

    @Override
    public final Unit invoke(final Object composer, Object integer2) {
        final Composer composer2 = (Composer)composer;
        ((Integer) integer2).intValue();
        // Example: a stored changedFlags of 0 becomes 1. The set bit 0, as CommonSwitch's skip
        // test shows, keeps a callee from taking its skip branch.
        final int $changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        ToolBarKt.ToolBarButtons(this.modifier, this.onLeftClick, this.onRightClick, this.leftEnabled, this.rightEnabled, composer2, $changed);
        return Unit.INSTANCE;
    }
}
