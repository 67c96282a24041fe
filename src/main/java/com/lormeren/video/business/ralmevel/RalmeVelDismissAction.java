/*
 * Closes an input session in a fixed order: it hides the software keyboard when one was supplied,
 * clears focus with force set, writes false into the shared state, then calls onDismiss, so the
 * callback already sees the state as false.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelDismissAction implements Function0 {
    /**
     * May be null; the null check makes a missing keyboard controller skip only the hide step,
     * while a null focus manager would throw.
     */
    public final SoftwareKeyboardController $keyboard;
    public final FocusManager $focusManager;
    public final Function0 $onDismiss;
    public final MutableState $state;

    public RalmeVelDismissAction(MutableState state, FocusManager focusManager, SoftwareKeyboardController keyboard, Function0 onDismiss) {
        this.$keyboard = keyboard;
        this.$focusManager = focusManager;
        this.$onDismiss = onDismiss;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        if ($keyboard != null) {
            $keyboard.hide();
        }
        $focusManager.clearFocus(true);
        MutableState state = $state;
        Boolean value = Boolean.FALSE;
        state.setValue(value);
        $onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
