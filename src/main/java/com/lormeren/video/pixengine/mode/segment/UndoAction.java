/*
 * Calls undo on the segment params' gesture deliverer. The undo and redo flows are not updated
 * here; the Refresh actions do that.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UndoAction implements Function0<Unit> {
    public final PESegmentMode mode;

    public UndoAction(PESegmentMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        this.mode.segmentParams.getGestureDeliver().undo();
        return Unit.INSTANCE;
    }
}
