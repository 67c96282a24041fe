/*
 * Restart lambda for LoadingDialogs.loadingDialog. It keeps a nullable Float, an int title
 * resource, a cancelable flag, a dismiss callback and both flag words, and replays the call with
 * the given Composer.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatBoolIntDialogRecomposer implements Function2<Object, Object, Unit> {
    /**
     * Boxed Float, so it can be null. It is never unboxed here.
     */
    public final Float dimension;
    public final int titleRes;
    public final boolean cancelable;
    public final Function0 onDismiss;
    public final int changedBits;
    public final int defaultBits;

    public FloatBoolIntDialogRecomposer(Float dimension, int titleRes, boolean cancelable, Function0 onDismiss, int changedBits, int defaultBits) {
        this.dimension = dimension;
        this.titleRes = titleRes;
        this.cancelable = cancelable;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The force bit is ORed into the captured changed word, and updateChangedFlags then
        // rewrites it. The default mask that follows is left as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int updateChangedFlags2 = defaultBits;
        LoadingDialogs.loadingDialog(dimension, titleRes, cancelable, onDismiss, composer1, updateChangedFlags, updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
