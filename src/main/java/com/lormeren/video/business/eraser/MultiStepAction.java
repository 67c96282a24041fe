package com.lormeren.video.business.eraser;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 needs a String path and a Uri. Any other kind needs two MutableState states.
 */
public final class MultiStepAction implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object param1;
    public final Object param2;

    public MultiStepAction(int kind, Object param1, Object param2) {
        this.kind = kind;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String path = (String) this.param1;
                // describeSource takes the Uri first and the path second, the reverse of how they
                // are stored.
                return EraserVideoStateHolder.describeSource((Uri) this.param2, path);
            default:
                androidx.compose.runtime.MutableState hiddenState = (androidx.compose.runtime.MutableState) this.param1;
                androidx.compose.runtime.MutableState processingState = (androidx.compose.runtime.MutableState) this.param2;
                // The hidden state is cleared before processing is set true.
                hiddenState.setValue(Boolean.FALSE);
                processingState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
