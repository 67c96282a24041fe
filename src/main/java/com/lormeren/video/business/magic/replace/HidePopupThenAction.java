/*
 * Wraps a click handler so that the software keyboard is hidden first and the handler runs
 * afterwards.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HidePopupThenAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final Function0 onClick;

    public HidePopupThenAction(SoftwareKeyboardController keyboardController, Function0 onClick) {
        this.keyboardController = keyboardController;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke() {
        SoftwareKeyboardController keyboardController = this.keyboardController;
        // With a null controller the hide step is skipped but onClick still runs, and a null
        // onClick would throw a NullPointerException.
        if (keyboardController != null) {
            keyboardController.hide();
        }
        this.onClick.invoke();
        return Unit.INSTANCE;
    }
}
