/*
 * Publishes to the mode's redo flow whether the segment gesture history can redo. When no flow is
 * bound, the call does nothing.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class RefreshRedoStateAction implements Function0<Unit> {
    public final PESegmentMode mode;

    public RefreshRedoStateAction(PESegmentMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        MutableStateFlow<Boolean> redoFlow = segmentMode.getRedoFlow();
        if (redoFlow != null) {
            // canRedo is read fresh on every invoke, so the flow only reflects the history as of
            // the last call.
            redoFlow.setValue(segmentMode.segmentParams.getGestureDeliver().canRedo());
        }
        return Unit.INSTANCE;
    }
}
