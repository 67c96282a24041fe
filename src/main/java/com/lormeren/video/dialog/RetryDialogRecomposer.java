/*
 * Restart lambda with no captured state. Each invoke replays LoadingDialogs.retryDialog on the
 * Composer it receives.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RetryDialogRecomposer implements Function2<Object, Object, Unit> {
    public RetryDialogRecomposer() {
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The changed word is the constant 1, the force bit alone, because nothing is captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        LoadingDialogs.retryDialog(composer1, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
