/*
 * Routes a new slider value to one of two thumbs. When the shared enabled state is true, it writes
 * the value into the start or end state chosen by isStartThumb. It reports the value through
 * onValueChange with thumb index 0 or 1, then calls onValueChangeFinished with true.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderValueChangeHandler implements Function1<Object, Unit> {
    public final androidx.compose.runtime.State enabledState;
    public final boolean isStartThumb;
    public final androidx.compose.runtime.MutableState startValueState;
    public final Function2 onValueChange;
    public final Function1 onValueChangeFinished;
    public final androidx.compose.runtime.MutableState endValueState;

    public SliderValueChangeHandler(androidx.compose.runtime.State enabledState, boolean isStartThumb,
                                    androidx.compose.runtime.MutableState startValueState, Function2 onValueChange,
                                    Function1 onValueChangeFinished, androidx.compose.runtime.MutableState endValueState) {
        this.enabledState = enabledState;
        this.isStartThumb = isStartThumb;
        this.startValueState = startValueState;
        this.onValueChange = onValueChange;
        this.onValueChangeFinished = onValueChangeFinished;
        this.endValueState = endValueState;
    }

    @Override
    public final Unit invoke(Object newValue) {
        // The argument must be a Float; any other Number type fails this cast.
        float value = ((Float) newValue).floatValue();
        // While disabled the value is dropped: neither state changes and no callback runs.
        if (((Boolean) enabledState.getValue()).booleanValue()) {
            if (isStartThumb) {
                startValueState.setValue(value);
                if (onValueChange != null) {
                    onValueChange.invoke(0, value);
                }
                onValueChangeFinished.invoke(Boolean.TRUE);
            } else {
                endValueState.setValue(value);
                if (onValueChange != null) {
                    // Example: the end thumb given 0.7 stores 0.7 in endValueState, calls
                    // onValueChange(1, 0.7), then onValueChangeFinished(true); onValueChange may
                    // be null, but the finishing callback is called without a check.
                    onValueChange.invoke(1, value);
                }
                onValueChangeFinished.invoke(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
