/*
 * Invoked with a Composer and an int, it ignores the int, draws BatchDeleteDialog into that
 * composer from the three stored fields and returns Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds enabled and both callbacks so BatchDeleteDialog can be called again with the same arguments.
 */
public final class ActionContentRenderer implements Function2 {
    public final boolean enabled;
    public final Function0 onConfirm;
    public final Function0 onDismiss;

    public ActionContentRenderer(int changedFlags, Function0 onConfirm, Function0 onDismiss, boolean enabled) {
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The flag word is the same fixed constant on every invoke, run through updateChangedFlags
        // before it reaches BatchDeleteDialog.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385);
        // The dialog takes enabled first and then the two callbacks, while the constructor takes
        // the flag word first and enabled last, so keep the two orders straight when editing
        // either.
        AirVidMainScreenViewKt.BatchDeleteDialog(this.enabled, this.onConfirm, this.onDismiss, composer, changedBits);
        return Unit.INSTANCE;
    }
}
