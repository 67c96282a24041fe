/*
 * Zero-argument action that closes the given DufflePopDialog through
 * DufflePopContent.consumeAndClose, passing the read-only state it captured.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DufflePopDialogCancelAction implements Function0<Unit> {
    public final DufflePopDialog $dialog;
    /**
     * Only a read-only State is held here, unlike the confirm and dismiss actions, which hold a
     * MutableState.
     */
    public final State $state$delegate;

    public DufflePopDialogCancelAction(DufflePopDialog dialog, State stateDelegate) {
        this.$dialog = dialog;
        this.$state$delegate = stateDelegate;
    }

    @Override
    public final Unit invoke() {
        DufflePopContent.consumeAndClose(this.$dialog, this.$state$delegate);
        return Unit.INSTANCE;
    }
}
