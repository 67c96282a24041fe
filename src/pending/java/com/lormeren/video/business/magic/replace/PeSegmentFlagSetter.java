package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class PeSegmentFlagSetter implements Function1<Boolean, Unit> {
    public final MagicReplaceScreen screen;

    public PeSegmentFlagSetter(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Boolean value) {
        // Unboxing throws on null before secondFlag is touched.
        boolean flag = value.booleanValue();
        Boolean newValue = Boolean.valueOf(flag);
        StateFlowImpl flow = ((MagicReplaceStateHolder) screen.stateHolder.getValue()).getPeSegmentStateHolder().secondFlag;
        flow.getClass();
        flow.l(null, newValue);
        return Unit.INSTANCE;
    }
}
