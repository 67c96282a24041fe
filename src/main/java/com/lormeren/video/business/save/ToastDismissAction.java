/*
 * Runs one of two actions by kind and returns Unit. Kind 0 clears the toast dialog state on the
 * save screen's state holder by setting it to null, and any other kind invokes the stored
 * Function0.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToastDismissAction implements Function0 {
    public final int kind;
    public final Object arg;

    public ToastDismissAction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SaveScreen saveScreen = (SaveScreen) this.arg;
                SaveScreen.Companion saveScreenCompanion = SaveScreen.Companion;
                saveScreen.getStateHolder().updateShowToastDialogState(null);
                return Unit.INSTANCE;
            default:
                ((Function0) this.arg).invoke();
                return Unit.INSTANCE;
        }
    }
}
