package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Index 0 writes the value to the start flow and any other index writes it to the end flow. In
 * both cases the same value also goes to the segment flow.
 */
public final class EditModeFloatUpdater implements Function2 {
    public final MagicBackgroundScreen screen;

    public EditModeFloatUpdater(MagicBackgroundScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object indexArg, Object valueArg) {
        int index = ((Number) indexArg).intValue();
        Float f = (Float) valueArg;
        // A null value throws NullPointerException here, before any flow is written.
        f.getClass();
        MagicBackgroundScreen screen = this.screen;
        if (index == 0) {
            MagicBackgroundScreen.ScreenKey key = MagicBackgroundScreen.key;
            StateFlowImpl startFlow = screen.getStateHolder().getEditModeData().startFlow;
            startFlow.getClass();
            startFlow.l(null, f);
        } else {
            MagicBackgroundScreen.ScreenKey key2 = MagicBackgroundScreen.key;
            StateFlowImpl endFlow = screen.getStateHolder().getEditModeData().endFlow;
            endFlow.getClass();
            endFlow.l(null, f);
        }
        StateFlowImpl segmentFlow = screen.getStateHolder().getPeSegmentStateHolder().flow;
        segmentFlow.getClass();
        segmentFlow.l(null, f);
        return Unit.INSTANCE;
    }
}
