/*
 * Reads two Boolean states and reports at most one value to onChange. It reports true when the
 * first state holds true, otherwise false when the second holds true, and makes no call when both
 * are false.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChangeDispatchingAction implements Function0<Unit> {
    public final Function1 onChange;
    public final MutableState firstState;
    public final MutableState secondState;

    public ChangeDispatchingAction(Function1 onChange, MutableState firstState, MutableState secondState) {
        this.onChange = onChange;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Unit invoke() {
        // The first state takes priority: if both states are true, onChange gets only TRUE. A null
        // or non-Boolean state value throws here.
        boolean booleanValue = ((Boolean) firstState.getValue()).booleanValue();
        Function1 onChange = this.onChange;
        if (booleanValue) {
            onChange.invoke(Boolean.TRUE);
        } else if (((Boolean) secondState.getValue()).booleanValue()) {
            onChange.invoke(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
