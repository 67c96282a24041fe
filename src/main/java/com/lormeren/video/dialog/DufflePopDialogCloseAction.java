/*
 * Close action that hands the captured dialog and read-only state to
 * DufflePopContent.consumeAndClose. Its body is the same as the cancel action's, so the two behave
 * alike.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DufflePopDialogCloseAction implements Function0<Unit> {
    public final DufflePopDialog $dialog;
    public final State $state$delegate;

    public DufflePopDialogCloseAction(DufflePopDialog dialog, State stateDelegate) {
        this.$dialog = dialog;
        this.$state$delegate = stateDelegate;
    }

    @Override
    public final Unit invoke() {
        DufflePopContent.consumeAndClose(this.$dialog, this.$state$delegate);
        return Unit.INSTANCE;
    }
}
