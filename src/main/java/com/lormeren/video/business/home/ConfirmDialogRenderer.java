/*
 * Invoked with a Composer and an int, it ignores the int and calls DeleteProjectDialog with the
 * stored visibility, message and two callbacks, returning Unit. The object is immutable, so each
 * invoke draws the same dialog.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the dialog's visibility, message and both callbacks so DeleteProjectDialog can be called again
 * with the same values.
 */
public final class ConfirmDialogRenderer implements Function2 {
    public final boolean visible;
    public final String message;
    public final Function0 onConfirm;
    public final Function0 onCancel;

    /**
     * The first four parameters are in the same order DeleteProjectDialog receives them; the flag
     * int comes last.
     */
    public ConfirmDialogRenderer(boolean visible, String message, Function0 onConfirm, Function0 onCancel, int changedFlags) {
        this.visible = visible;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // A fixed flag word goes through updateChangedFlags on every invoke, so the result is
        // identical each time.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3073);
        AirVidMainScreenViewKt.DeleteProjectDialog(this.visible, this.message, this.onConfirm, this.onCancel, composer, changedBits);
        return Unit.INSTANCE;
    }
}
