/*
 * Restart lambda for AlertDialogsKt.showConfirmDialog. It holds every argument of one call,
 * including the two flag words, and each invoke replays that call with the Composer it is given.
 * The four int resource ids and the three callbacks share types, so the fields must stay in the
 * same order as the callee's parameters, or a swap will compile but show the wrong text or run the
 * wrong handler.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogRecomposer implements Function2<Object, Object, Unit> {
    public final int titleRes;
    public final int messageRes;
    public final int confirmRes;
    public final int dismissRes;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onNeutral;
    public final boolean cancelable;
    public final boolean dismissOnOutside;
    public final AlertDialogStyle style;
    public final int changedBits;
    public final int defaultBits;

    public AlertDialogRecomposer(int titleRes, int messageRes, int confirmRes, int dismissRes, Function0 onConfirm, Function0 onDismiss, Function0 onNeutral, boolean cancelable, boolean dismissOnOutside, AlertDialogStyle style, int changedBits, int defaultBits) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.confirmRes = confirmRes;
        this.dismissRes = dismissRes;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onNeutral = onNeutral;
        this.cancelable = cancelable;
        this.dismissOnOutside = dismissOnOutside;
        this.style = style;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        // The cast fails with ClassCastException if the first argument is not a Composer. The int
        // second argument is only cast to Number, and its value is not used.
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Bit 0 of the captured changed word is set, which marks the replayed call as forced. The
        // runtime's updateChangedFlags then rewrites the parameter bits before the callee sees
        // them.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        // The default mask is passed on as captured, because it records which parameters took
        // their defaults, not change state.
        int updateChangedFlags2 = defaultBits;
        AlertDialogsKt.showConfirmDialog(titleRes, messageRes, confirmRes, dismissRes, onConfirm, onDismiss, onNeutral, cancelable, dismissOnOutside, style, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
