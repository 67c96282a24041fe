/*
 * Open action that, although it holds a MutableState, calls DufflePopContent.consumeAndClose with
 * the captured dialog and state, the same close path the cancel and close actions use.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DufflePopDialogOpenAction implements Function0<Unit> {
    public final DufflePopDialog $dialog;
    public final MutableState $state$delegate;

    public DufflePopDialogOpenAction(DufflePopDialog dialog, MutableState stateDelegate) {
        this.$dialog = dialog;
        this.$state$delegate = stateDelegate;
    }

    @Override
    public final Unit invoke() {
        DufflePopContent.consumeAndClose(this.$dialog, this.$state$delegate);
        return Unit.INSTANCE;
    }
}
