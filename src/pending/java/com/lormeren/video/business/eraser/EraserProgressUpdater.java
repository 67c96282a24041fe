package com.lormeren.video.business.eraser;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Routes progress reports by index and by the value in progressState.
 */
public final class EraserProgressUpdater implements Function2 {
    public final EraserScreen screen;
    public final MutableState progressState;

    public EraserProgressUpdater(EraserScreen eraserScreen, MutableState mutableState) {
        this.screen = eraserScreen;
        this.progressState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A null index throws while unboxing. The getClass call rejects a null progress before any
        // state is written.
        int intValue = (Integer) obj;
        Float progress = (Float) obj2;
        progress.getClass();
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        EraserScreen eraserScreen = this.screen;
        StateFlowImpl stateFlowImpl = eraserScreen.getStateHolder().getEliminateStateHolder().progress;
        stateFlowImpl.getClass();
        // Every call hands progress to the shared progress flow before branching, whatever
        // progressState holds.
        stateFlowImpl.l(null, progress);
        State state = this.progressState;
        // State 0 tracks the left/right sides by index, state 1 the AI progress.
        if (((Number) state.getValue()).intValue() == 0) {
            StateFlowImpl stateFlowImpl2 = eraserScreen.getStateHolder().getEliminateStateHolder().rightSelected;
            // Any nonzero index counts as the right side. For example, index 2 sets rightSelected
            // true and updates right progress.
            Boolean valueOf = Boolean.valueOf(intValue != 0);
            stateFlowImpl2.getClass();
            stateFlowImpl2.l(null, valueOf);
            if (intValue == 0) {
                eraserScreen.getStateHolder().getLeftProgress().setValue(progress);
            } else {
                eraserScreen.getStateHolder().getRightProgress().setValue(progress);
            }
        } else if (((Number) state.getValue()).intValue() == 1) {
            // In state 1 the right side is always deselected. For any state other than 0 or 1,
            // only the shared progress flow is updated.
            StateFlowImpl stateFlowImpl3 = eraserScreen.getStateHolder().getEliminateStateHolder().rightSelected;
            Boolean bool = Boolean.FALSE;
            stateFlowImpl3.getClass();
            stateFlowImpl3.l(null, bool);
            eraserScreen.getStateHolder().getAiProgress().setValue(progress);
        }
        return Unit.INSTANCE;
    }
}
