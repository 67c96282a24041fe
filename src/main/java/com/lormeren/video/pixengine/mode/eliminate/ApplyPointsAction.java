/*
 * Replays a point array on the mode's eraser as a move followed by a down.
 */
package com.lormeren.video.pixengine.mode.eliminate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyPointsAction implements Function0<Unit> {
    public final PEEliminateMode mode;
    public final float[] points;

    public ApplyPointsAction(PEEliminateMode mode, float[] points) {
        this.mode = mode;
        this.points = points;
    }

    @Override
    public final Unit invoke() {
        PEEliminateMode eliminateMode = this.mode;
        OverlayEraseTool eraser = eliminateMode.getEraser();
        float[] points = this.points;
        // The move goes first and the down second, and the eraser is fetched again through
        // getEraser for the down. The same array reference is passed to both calls and is never
        // copied.
        eraser.onPointMove(points);
        eliminateMode.getEraser().onPointDown(points);
        return Unit.INSTANCE;
    }
}
