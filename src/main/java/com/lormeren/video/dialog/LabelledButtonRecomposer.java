/*
 * Restart lambda for DialogComponentsKt.gradientButton. It captures a label, a click callback, a
 * modifier and one changed word, and replays the call with the Composer it is given.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelledButtonRecomposer implements Function2<Object, Object, Unit> {
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedBits;

    /**
     * The constructor takes the changed word and the modifier first, but the call passes label,
     * onClick and then modifier, so callers must follow this constructor order.
     */
    public LabelledButtonRecomposer(int changedBits, Modifier modifier, String label, Function0 onClick) {
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The force bit is set before the runtime rewrites the changed word. No default mask is
        // captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        DialogComponentsKt.gradientButton(label, onClick, modifier, composer1, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
