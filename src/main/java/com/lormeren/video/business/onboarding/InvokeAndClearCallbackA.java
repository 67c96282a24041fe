/*
 * Runs a pending callback held in a MutableState at most once: it invokes the stored Function0 if
 * there is one, then empties the slot so that a second call does nothing.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeAndClearCallbackA implements Function0 {
    public final MutableState<Function0<Unit>> callbackState;

    public InvokeAndClearCallbackA(MutableState<Function0<Unit>> callbackState) {
        this.callbackState = callbackState;
    }

    @Override
    public final Object invoke() {
        Function0<Unit> value = this.callbackState.getValue();
        if (value != null) {
            value.invoke();
        }
        // The slot is cleared even when it was already null; if the callback throws, this line is
        // not reached and the slot keeps the callback.
        this.callbackState.setValue(null);
        return Unit.INSTANCE;
    }
}
