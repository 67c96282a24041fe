/*
 * Handler for one reason option. It drops focus without forcing, hides the soft keyboard if a
 * controller exists, and then reports the captured reason through onReasonSelected.
 */
package com.lormeren.video.business.subscription.detain;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DetainmentDismissAction implements Function0 {
    public final FocusManager $focusManager;
    public final SoftwareKeyboardController $keyboardController;
    public final Function1<Reason, Unit> $onReasonSelected;
    public final Reason $reason;

    public DetainmentDismissAction(FocusManager focusManager, SoftwareKeyboardController keyboardController, Function1<? super Reason, Unit> onReasonSelected, Reason reason) {
        this.$focusManager = focusManager;
        this.$keyboardController = keyboardController;
        this.$onReasonSelected = (Function1<Reason, Unit>) onReasonSelected;
        this.$reason = reason;
    }

    @Override
    public final Object invoke() {
        // Focus is cleared before the callback so no input field stays focused while the selection
        // is handled.
        this.$focusManager.clearFocus(false);
        // A null controller is allowed; in that case only focus is cleared before the reason is
        // reported.
        if (this.$keyboardController != null) {
            this.$keyboardController.hide();
        }
        this.$onReasonSelected.invoke(this.$reason);
        return Unit.INSTANCE;
    }
}
