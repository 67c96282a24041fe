/*
 * Hides the software keyboard when a controller is present, then always runs the wrapped action.
 * This gives one click callback that dismisses input before acting.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAndInvokeAction implements Function0 {
    public final SoftwareKeyboardController controller;
    public final Function0 action;

    public DismissAndInvokeAction(SoftwareKeyboardController controller, Function0 action) {
        this.controller = controller;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SoftwareKeyboardController controller = this.controller;
        // A null controller skips only the hide step. The action below runs in every case.
        if (controller != null) {
            controller.hide();
        }
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
