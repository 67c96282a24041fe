/*
 * Lets a recompose scope redraw ProcessingScreen with the ui state and three callbacks captured at
 * creation. Only the composer argument of invoke is used.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelScreenContentBinder implements Function2 {
    public final RalmeVelUiState uiState;
    public final Function0 onBack;
    public final Function0 onAction;
    public final Function0 onSecondAction;
    public final int changedBits;

    public RalmeVelScreenContentBinder(RalmeVelUiState uiState, Function0 onBack,
            Function0 onAction, Function0 onSecondAction, int changedBits) {
        this.uiState = uiState;
        this.onBack = onBack;
        this.onAction = onAction;
        this.onSecondAction = onSecondAction;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer $composer = (Composer) object;
        // Bit 0 is set on the stored flags before normalising, so a stored 0 becomes 1 and a
        // stored 4 becomes 5.
        int $changed = this.changedBits | 0x1;
        int $changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags($changed);
        RalmeVelScreenKt.ProcessingScreen(this.uiState, this.onBack, this.onAction, this.onSecondAction, $composer, $changed2);
        return Unit.INSTANCE;
    }
}
