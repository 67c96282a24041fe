/*
 * Sends a point array to the mode's current eraser as onPointDown only, with no move event before
 * it, unlike ApplyPointsAction and TapAction.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MovePointsAction implements Function0<Unit> {
    public final PEEliminateMode mode;
    public final float[] points;

    public MovePointsAction(PEEliminateMode mode, float[] points) {
        this.mode = mode;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        PEEliminateMode eliminateMode = this.mode;
        float[] points = this.points;
        // currentEraser is read when the action runs, not when it is built.
        eliminateMode.currentEraser.onPointDown(points);
        return Unit.INSTANCE;
    }
}
