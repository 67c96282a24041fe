/*
 * Stops the eraser tool that is current in the mode by calling its onStop. It is the counterpart
 * of CommitEffectAction's onStart.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetEffectAction implements Function0<Unit> {
    public final PEEliminateMode mode;

    public ResetEffectAction(PEEliminateMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        this.mode.currentEraser.onStop();
        return Unit.INSTANCE;
    }
}
