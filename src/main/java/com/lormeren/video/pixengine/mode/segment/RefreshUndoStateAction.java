/*
 * Publishes to the mode's undo flow whether the segment gesture history can undo. When no flow is
 * bound, the call does nothing.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RefreshUndoStateAction implements Function0<Unit> {
    public final PESegmentMode mode;

    public RefreshUndoStateAction(PESegmentMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        MutableStateFlow<Boolean> undoFlow = segmentMode.getUndoFlow();
        if (undoFlow != null) {
            // canUndo is read fresh on every invoke, so the flow only reflects the history as of
            // the last call.
            undoFlow.setValue(segmentMode.segmentParams.getGestureDeliver().canUndo());
        }
        return Unit.INSTANCE;
    }
}
