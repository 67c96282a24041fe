/*
 * Starts the eraser tool that is current in the mode by calling its onStart. The field is read
 * when invoke runs, so whichever tool is active then gets the call.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CommitEffectAction implements Function0<Unit> {
    public final PEEliminateMode mode;

    public CommitEffectAction(PEEliminateMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        this.mode.currentEraser.onStart();
        return Unit.INSTANCE;
    }
}
