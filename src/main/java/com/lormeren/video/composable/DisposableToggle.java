/*
 * Cleanup for a DisposableEffect. When disposed, it resets state to false and reports false to
 * onChange if state still held true.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class DisposableToggle implements DisposableEffectResult {
    public final Function1 onChange;
    public final MutableState state;

    public DisposableToggle(Function1 function1, MutableState state) {
        this.onChange = function1;
        this.state = state;
    }

    @Override
    public final void dispose() {
        MutableState visibilityTrigger = this.state;
        // If state is already false, nothing is written or reported, so this path never sends
        // onChange a repeated false.
        if ((Boolean) visibilityTrigger.getValue()) {
            final Boolean falseValue = Boolean.FALSE;
            visibilityTrigger.setValue(falseValue);
            this.onChange.invoke(falseValue);
        }
    }
}
