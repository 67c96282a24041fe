/*
 * Lets the retouch action buttons be called again as composable content: invoke casts p1 to the
 * Composer and passes both stored actions, in constructor order, to
 * RetouchBottomBar.ActionButtons.
 */
package com.lormeren.video.business.editor.tab.retouch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the retouch action buttons with the two captured actions.
 */
public final class RetouchComposableRenderer implements Function2 {
    public final Function0 action;
    public final Function0 action2;

    /**
     * The int argument is not stored.
     */
    public RetouchComposableRenderer(Function0 action, Function0 action2, int unused) {
        this.action = action;
        this.action2 = action2;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p2 is ignored, and the changed flags are always built from 1.
        RetouchBottomBar.INSTANCE.ActionButtons(this.action, this.action2, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
