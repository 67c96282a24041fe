/*
 * Stores a new mode number in the segment params and pushes it with updateEffect. No range check
 * is made on the value here.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetModeAction implements Function0<Unit> {
    public final PESegmentMode mode;
    public final int newMode;

    public SetModeAction(PESegmentMode mode, int newMode) {
        this.mode = mode;
        this.newMode = newMode;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        segmentMode.segmentParams.setMode(this.newMode);
        segmentMode.segmentParams.updateEffect();
        return Unit.INSTANCE;
    }
}
