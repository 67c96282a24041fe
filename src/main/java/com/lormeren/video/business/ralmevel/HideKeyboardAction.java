/*
 * Hides the soft keyboard, clears focus and marks the field unfocused, in that order, when
 * invoked.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideKeyboardAction implements Function0 {
    public final /* synthetic */ SoftwareKeyboardController keyboardController;
    public final /* synthetic */ FocusManager focusManager;
    public final /* synthetic */ MutableState isFocusedState;

    public /* synthetic */ HideKeyboardAction(SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, MutableState mutableState) {
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.isFocusedState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
        // The keyboard controller may be null. Hiding is then skipped, but focus and the flag are
        // still reset.
        if (softwareKeyboardController != null) {
            softwareKeyboardController.hide();
        }
        // Passing true forces focus to be cleared even if the focused node would otherwise keep
        // it.
        this.focusManager.clearFocus(true);
        // Writing false last keeps the flag in line with the focus just cleared.
        this.isFocusedState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
