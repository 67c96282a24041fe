package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Writes the slider thumb's pressed value into the eliminate state holder's busy flag, which shows
 * the brush point while the size slider is held.
 */
public final class EraserBooleanFlowSetter implements Function1 {
    public final EraserScreen screen;

    public EraserBooleanFlowSetter(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        // A null value throws here, so the busy flag never receives null.
        value.getClass();
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        MutableStateFlow stateFlowImpl = eraserScreen.getStateHolder().getEliminateStateHolder().getBusyFlag();
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(value);
        return Unit.INSTANCE;
    }
}
