/*
 * Dismiss action with the same body as the confirm action: it forwards the captured dialog and
 * MutableState to DufflePopContent.consumeAndNavigate, so dismissing takes the navigate path
 * rather than the close path.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DufflePopDialogDismissAction implements Function0<Unit> {
    public final DufflePopDialog $dialog;
    public final MutableState $state$delegate;

    public DufflePopDialogDismissAction(DufflePopDialog dialog, MutableState stateDelegate) {
        this.$dialog = dialog;
        this.$state$delegate = stateDelegate;
    }

    @Override
    public final Unit invoke() {
        DufflePopContent.consumeAndNavigate(this.$dialog, this.$state$delegate);
        return Unit.INSTANCE;
    }
}
