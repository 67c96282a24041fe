/*
 * Passes the stored points to the current eraser's onPointProcess along with a completion
 * callback.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScrollEndTask implements Function0<Unit> {
    public final PEEliminateMode mode;
    public final float[] points;

    public ScrollEndTask(PEEliminateMode mode, float[] points) {
        this.mode = mode;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        PEEliminateMode eliminateMode = this.mode;
        // The callback calls the mode's onProcessEnd, which lets the mode react once the eraser
        // reports that processing has finished.
        eliminateMode.currentEraser.onPointProcess(this.points, () -> {
            eliminateMode.onProcessEnd();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
