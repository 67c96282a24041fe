/*
 * Sets the segment mask's visibility to the stored flag and pushes it with updateEffect.
 * ShowMaskAction and HideMaskAction do the same with true and false fixed.
 */
package com.lormeren.video.pixengine.mode.segment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetMaskVisibleAction implements Function0<Unit> {
    public final PESegmentMode mode;
    public final boolean visible;

    public SetMaskVisibleAction(PESegmentMode mode, boolean visible) {
        this.mode = mode;
        this.visible = visible;
    }

    @Override
    public final Unit invoke() {
        PESegmentMode segmentMode = this.mode;
        segmentMode.segmentParams.getMaskModel().setShowMask(this.visible);
        segmentMode.segmentParams.updateEffect();
        return Unit.INSTANCE;
    }
}
