package com.lormeren.video.business.home;

public final class ResetStateOrUpdateEffectAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    /**
     * Selector 0 needs a MutableState target. Any other selector needs a PESegmentMode. A mismatched pair
     * throws ClassCastException on invoke.
     */
    public ResetStateOrUpdateEffectAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                ((androidx.compose.runtime.MutableState) target).setValue(null);
                return kotlin.Unit.INSTANCE;
            default:
                ((com.lormeren.video.pixengine.mode.segment.PESegmentMode) target).segmentParams.updateEffect();
                return kotlin.Unit.INSTANCE;
        }
    }
}
