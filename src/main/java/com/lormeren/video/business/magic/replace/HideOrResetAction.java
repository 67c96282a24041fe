/*
 * Runs one of two actions on its target, chosen by kind. Kind 0 hides the software keyboard. Other
 * kinds return whatever SaveStateHolder.pauseMessage yields for the target.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideOrResetAction implements Function0 {
    public final int kind;
    public final Object target;

    public HideOrResetAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) this.target;
                // A null controller is allowed and turns this branch into a no-op that still
                // returns Unit.
                if (keyboardController != null) {
                    keyboardController.hide();
                }
                return Unit.INSTANCE;
            default:
                return SaveStateHolder.pauseMessage((SaveStateHolder) this.target);
        }
    }
}
