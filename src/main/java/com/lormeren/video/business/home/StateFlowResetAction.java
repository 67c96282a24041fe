package com.lormeren.video.business.home;

public final class StateFlowResetAction implements kotlin.jvm.functions.Function0 {
    public final HomeTabViewModel viewModel;
    public final androidx.compose.runtime.State state;

    public StateFlowResetAction(HomeTabViewModel viewModel, androidx.compose.runtime.State state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Only when the state is set, reset the ViewModel StateFlow<Boolean> to false via its compare-and-set.
        if ((Boolean) state.getValue()) {
            kotlinx.coroutines.flow.MutableStateFlow loading = viewModel.getLoadingFlow();
            Object expect;
            Object update;
            // Each pass re-reads the current value. The loop ends only when compareAndSet accepts that
            // value, so a write landing between the read and compareAndSet just causes another pass.
            do {
                expect = loading.getValue();
                ((Boolean) expect).booleanValue();
                update = Boolean.FALSE;
            } while (!loading.compareAndSet(expect, update));
        }
        return kotlin.Unit.INSTANCE;
    }
}
