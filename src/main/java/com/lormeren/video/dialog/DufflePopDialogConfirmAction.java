/*
 * Zero-argument action that passes the captured dialog and MutableState to
 * DufflePopContent.consumeAndNavigate, the same call the dismiss action makes.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DufflePopDialogConfirmAction implements Function0<Unit> {
    public final DufflePopDialog $dialog;
    /**
     * Holds a MutableState, so the navigate path receives a writable state, while the cancel and
     * close actions pass a read-only State.
     */
    public final MutableState $state$delegate;

    public DufflePopDialogConfirmAction(DufflePopDialog dialog, MutableState stateDelegate) {
        this.$dialog = dialog;
        this.$state$delegate = stateDelegate;
    }

    @Override
    public final Unit invoke() {
        DufflePopContent.consumeAndNavigate(this.$dialog, this.$state$delegate);
        return Unit.INSTANCE;
    }
}
