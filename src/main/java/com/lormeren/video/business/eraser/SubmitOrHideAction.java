/*
 * Kind 0 asks the screen's state holder to submit removal processing. Any other kind treats the
 * target as a software keyboard controller and hides it.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitOrHideAction implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object target;

    public SubmitOrHideAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                EraserVideoScreen screen = (EraserVideoScreen) this.target;
                EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
                screen.getStateHolder().submitRemoveProcessing();
                return Unit.INSTANCE;
            default:
                androidx.compose.ui.platform.SoftwareKeyboardController dialog = (androidx.compose.ui.platform.SoftwareKeyboardController) this.target;
                // A null controller is tolerated: the action then skips hiding and just returns
                // Unit, whereas the kind 0 branch has no such check.
                if (dialog != null) {
                    dialog.hide();
                }
                return Unit.INSTANCE;
        }
    }
}
