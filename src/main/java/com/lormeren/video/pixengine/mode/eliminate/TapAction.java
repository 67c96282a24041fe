/*
 * Replays a tap on the current eraser as a move, a down and then a process, all with the same
 * point array. It reports completion to the mode through onProcessEnd.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import app.edit.ToolMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TapAction implements Function0<Unit> {
    public final PEEliminateMode mode;
    public final float[] points;

    public TapAction(PEEliminateMode mode, float[] points) {
        this.mode = mode;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        PEEliminateMode eliminateMode = this.mode;
        ToolMode toolMode = eliminateMode.currentEraser;
        float[] points = this.points;
        // currentEraser is read again before the down and the process. If the tool changes in
        // between, the later steps go to the new tool.
        toolMode.onPointMove(points);
        eliminateMode.currentEraser.onPointDown(points);
        eliminateMode.currentEraser.onPointProcess(points, () -> {
            eliminateMode.onProcessEnd();
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
