/*
 * Restart lambda for AgreementDialogs.TermsDialog. It captures the enabled flag, four no-argument
 * callbacks and the two flag words, and replays the call with the Composer it is given. All four
 * callbacks have the same type, so swapping any two would compile but send a click to the wrong
 * handler; keep their order matched to the callee.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FiveCallbackDialogRecomposer implements Function2<Object, Object, Unit> {
    public final boolean enabled;
    public final Function0 onPositive;
    public final Function0 onNegative;
    public final Function0 onNeutral;
    public final Function0 onDismiss;
    public final int changedBits;
    public final int defaultBits;

    public FiveCallbackDialogRecomposer(boolean enabled, Function0 onPositive, Function0 onNegative, Function0 onNeutral, Function0 onDismiss, int changedBits, int defaultBits) {
        this.enabled = enabled;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
        this.onNeutral = onNeutral;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Bit 0, the force bit, is set on the captured changed word before updateChangedFlags
        // rewrites it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        // The default mask is forwarded as captured, because it tells the callee which parameters
        // take their defaults.
        int updateChangedFlags2 = defaultBits;
        AgreementDialogs.TermsDialog(enabled, onPositive, onNegative, onNeutral, onDismiss, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
