/*
 * Writes a Boolean into the segment-shown flow of the cutout screen's segment state holder, so the
 * segment's visibility follows the caller's value.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SegmentStateSetter implements Function1 {

    public final CutoutImageScreen screen;

    public SegmentStateSetter(CutoutImageScreen cutoutImageScreen) {
        this.screen = cutoutImageScreen;
    }

    @Override
    public Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        MutableStateFlow<Boolean> stateFlowImpl = this.screen.getStateHolder().getPeSegmentStateHolder().getSegmentShownState();
        // This dereferences the flow, so a null flow fails here before setValue.
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(value);
        return Unit.INSTANCE;
    }
}
