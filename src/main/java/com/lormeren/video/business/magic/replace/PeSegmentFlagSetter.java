/*
 * Writes a Boolean from the UI into the segment holder's second flag.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class PeSegmentFlagSetter implements Function1<Boolean, Unit> {
    public final MagicReplaceScreen screen;

    public PeSegmentFlagSetter(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Boolean value) {
        // Unboxing throws NullPointerException on null before any state is touched.
        boolean flag = value.booleanValue();
        Boolean newValue = Boolean.valueOf(flag);
        // The holder is looked up on every call, so the write always reaches the screen's current
        // holder.
        MutableStateFlow flow = MagicReplaceScreen.stateHolderOf(screen).getPeSegmentStateHolder().getSecondFlag();
        flow.getClass();
        // Setting the flow to its current value is a no-op for a StateFlow, so collectors only see
        // real changes.
        flow.setValue(newValue);
        return Unit.INSTANCE;
    }
}
