/*
 * Restart lambda for AgreementDialogs.ConfirmDialog. It keeps the visibility flag, the nullable
 * checked value, both Boolean callbacks and the two flag words, and each invoke replays the call
 * with the Composer it is given.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BooleanCallbackDialogRecomposer implements Function2<Object, Object, Unit> {
    public final boolean visible;
    /**
     * Boxed, so it may be null. It is forwarded as is and never unboxed in this class.
     */
    public final Boolean checked;
    public final Function1 onCheckedChange;
    public final Function1 onSelect;
    public final int changedBits;
    public final int defaultBits;

    public BooleanCallbackDialogRecomposer(boolean visible, Boolean checked, Function1 onCheckedChange, Function1 onSelect, int changedBits, int defaultBits) {
        this.visible = visible;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.onSelect = onSelect;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The force bit is set on the captured changed word before the runtime rewrites it. The
        // default mask on the next line is passed through untouched.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int updateChangedFlags2 = defaultBits;
        AgreementDialogs.ConfirmDialog(visible, checked, onCheckedChange, onSelect, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
