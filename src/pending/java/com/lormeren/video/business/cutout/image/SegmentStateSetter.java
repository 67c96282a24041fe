package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Pushes each received Boolean into the segment-visibility flow of the screen's segment state
 * holder.
 */
public final class SegmentStateSetter implements Function1 {

    public final CutoutImageScreen screen;

    public SegmentStateSetter(CutoutImageScreen cutoutImageScreen) {
        this.screen = cutoutImageScreen;
    }

    @Override
    public Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        StateFlowImpl stateFlowImpl = this.screen.getStateHolder().getPeSegmentStateHolder().segmentVisibleFlow;
        // Throws NullPointerException here if the flow is null, before any update.
        stateFlowImpl.getClass();
        stateFlowImpl.l(null, value);
        return Unit.INSTANCE;
    }
}
