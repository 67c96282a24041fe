/*
 * Restart lambda for WatermarkDialogKt.WatermarkDialog. It captures two booleans, a click callback
 * and both flag words, and replays the call with the Composer it receives. The enabled and checked
 * booleans share a type, so swapping them would compile unnoticed.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleDialogRecomposer implements Function2<Object, Object, Unit> {
    public final boolean enabled;
    public final boolean checked;
    public final Function0 onClick;
    public final int changedBits;
    public final int defaultBits;

    public ToggleDialogRecomposer(boolean enabled, boolean checked, Function0 onClick, int changedBits, int defaultBits) {
        this.enabled = enabled;
        this.checked = checked;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The force bit is set before updateChangedFlags rewrites the changed word. The default
        // mask below is passed as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int updateChangedFlags2 = defaultBits;
        WatermarkDialogKt.WatermarkDialog(enabled, checked, onClick, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
