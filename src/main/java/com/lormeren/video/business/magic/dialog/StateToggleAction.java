/*
 * A two-stage handler that shares an integer step state. While step is 0 it moves the state to 1.
 * On every later call, whatever the nonzero value, it runs onFinish and leaves the state
 * untouched.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0 {
    public final MutableState<Integer> step;
    public final Function0<Unit> onFinish;

    /**
     * The constructor takes onFinish first and the state second, the reverse of the field order.
     */
    public StateToggleAction(Function0 onFinish, MutableState step) {
        this.step = step;
        this.onFinish = onFinish;
    }

    @Override
    public final Object invoke() {
        MutableState<Integer> mutableState = this.step;
        int current = ((Number) mutableState.getValue()).intValue();
        // The first step only advances the state; afterwards the callback runs.
        if (current == 0) {
            mutableState.setValue(1);
        } else {
            this.onFinish.invoke();
        }
        return Unit.INSTANCE;
    }
}
