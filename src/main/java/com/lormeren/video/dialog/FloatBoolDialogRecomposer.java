/*
 * Restart lambda for LoadingDialogs.textDialog. It captures a nullable Float, a title, a
 * cancelable flag, a dismiss callback and one changed word. No default mask is captured or passed,
 * so the callee receives only the changed flags.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatBoolDialogRecomposer implements Function2<Object, Object, Unit> {
    /**
     * Boxed, so it may be null. It is passed through as is.
     */
    public final Float dimension;
    public final String title;
    public final boolean cancelable;
    public final Function0 onDismiss;
    public final int changedBits;

    public FloatBoolDialogRecomposer(Float dimension, String title, boolean cancelable, Function0 onDismiss, int changedBits) {
        this.dimension = dimension;
        this.title = title;
        this.cancelable = cancelable;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // Bit 0 is forced on before updateChangedFlags, so the replayed call is treated as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        LoadingDialogs.textDialog(dimension, title, cancelable, onDismiss, composer1, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
