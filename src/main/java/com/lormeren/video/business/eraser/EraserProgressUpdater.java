/*
 * Two-argument callback taking a side index and a progress value. It stores the progress in the
 * eliminate state holder's level flow on every call, then routes it by the current progress-state
 * mode: mode 0 sets post-loading from the index and fills the left or right slot, mode 1 clears
 * post-loading and fills the AI progress, and any other mode stops after the level flow.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EraserProgressUpdater implements Function2 {
    public final EraserScreen screen;
    public final State progressState;

    /**
     * progressState is read on each call, so a mode change applies from the next progress event.
     */
    public EraserProgressUpdater(EraserScreen eraserScreen, State mutableState) {
        this.screen = eraserScreen;
        this.progressState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int intValue = (Integer) obj;
        Float progress = (Float) obj2;
        progress.getClass();
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        MutableStateFlow stateFlowImpl = eraserScreen.getStateHolder().getEliminateStateHolder().getLevelFlow();
        stateFlowImpl.getClass();
        stateFlowImpl.setValue(progress);
        State state = this.progressState;
        // State 0 tracks the left/right sides by index, state 1 the AI progress.
        if (((Number) state.getValue()).intValue() == 0) {
            MutableStateFlow stateFlowImpl2 = eraserScreen.getStateHolder().getEliminateStateHolder().getPostLoadingFlag();
            // Example in mode 0: index 1 sets post-loading true and writes rightProgress, while
            // index 0 sets it false and writes leftProgress.
            Boolean valueOf = Boolean.valueOf(intValue != 0);
            stateFlowImpl2.getClass();
            stateFlowImpl2.setValue(valueOf);
            if (intValue == 0) {
                eraserScreen.getStateHolder().getLeftProgress().setValue(progress);
            } else {
                eraserScreen.getStateHolder().getRightProgress().setValue(progress);
            }
        } else if (((Number) state.getValue()).intValue() == 1) {
            MutableStateFlow stateFlowImpl3 = eraserScreen.getStateHolder().getEliminateStateHolder().getPostLoadingFlag();
            Boolean bool = Boolean.FALSE;
            stateFlowImpl3.getClass();
            stateFlowImpl3.setValue(bool);
            eraserScreen.getStateHolder().getAiProgress().setValue(progress);
        }
        return Unit.INSTANCE;
    }
}
