/*
 * Submit handler that forwards the current text of a TextFieldValue state to onSubmit, but only
 * while the isEnabled state reads true.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DetainmentSubmitAction implements Function0 {
    public final Function1 $onSubmit;
    public final State $isEnabled;
    public final MutableState $inputState;

    public DetainmentSubmitAction(Function1 onSubmit, State isEnabled, MutableState inputState) {
        this.$onSubmit = onSubmit;
        this.$isEnabled = isEnabled;
        this.$inputState = inputState;
    }

    @Override
    public final Object invoke() {
        // Both states are read when the click happens, not at construction, so the latest flag and
        // text are used. When the flag is false, the click is dropped without any feedback.
        if (((Boolean) this.$isEnabled.getValue()).booleanValue()) {
            this.$onSubmit.invoke(((TextFieldValue) this.$inputState.getValue()).getText());
        }
        return Unit.INSTANCE;
    }
}
