/*
 * Shows the segment mask by setting showMask to true and then pushing the change with
 * updateEffect. It behaves like SetMaskVisibleAction with true fixed.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShowMaskAction implements Function0<Unit> {
    public final PESegmentMode mode;

    public ShowMaskAction(PESegmentMode mode) {
        this.mode = mode;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        segmentMode.segmentParams.getMaskModel().setShowMask(true);
        segmentMode.segmentParams.updateEffect();
        return Unit.INSTANCE;
    }
}
