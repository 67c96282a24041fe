package com.lormeren.video.business.magic.replace;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class EditModeFloatSetter implements Function2<Integer, Float, Unit> {
    public final MagicReplaceScreen screen;

    public EditModeFloatSetter(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Integer index, Float value) {
        Lazy stateHolder = screen.stateHolder;
        int editType = index;
        Float progress = value;
        // A null progress throws NullPointerException before any flow is written.
        progress.getClass();
        if (editType == 0) {
            StateFlowImpl editFlow = ((MagicReplaceStateHolder) stateHolder.getValue()).getEditModeData().firstModeValue;
            editFlow.getClass();
            editFlow.l(null, progress);
        } else {
            StateFlowImpl editFlow = ((MagicReplaceStateHolder) stateHolder.getValue()).getEditModeData().secondModeValue;
            editFlow.getClass();
            editFlow.l(null, progress);
        }
        StateFlowImpl flow = ((MagicReplaceStateHolder) stateHolder.getValue()).getPeSegmentStateHolder().editValue;
        flow.getClass();
        flow.l(null, progress);
        return Unit.INSTANCE;
    }
}
