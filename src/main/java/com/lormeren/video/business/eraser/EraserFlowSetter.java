/*
 * One-argument callback that writes a Boolean into the effect-value flow of the eraser screen's
 * eliminate state holder and returns Unit.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EraserFlowSetter implements Function1 {
    public final EraserScreen screen;

    public EraserFlowSetter(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        // Calling getClass throws NullPointerException for a null argument, so the flow never
        // receives null.
        value.getClass();
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        MutableStateFlow stateFlowImpl = eraserScreen.getStateHolder().getEliminateStateHolder().getEffectValue();
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(value);
        return Unit.INSTANCE;
    }
}
