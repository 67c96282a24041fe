/*
 * Restart lambda with no captured state. Each invoke replays LoadingDialogs.loadingTextDialog on
 * the given Composer.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingTextDialogRecomposer implements Function2<Object, Object, Unit> {
    public LoadingTextDialogRecomposer() {
    }

    @Override
    public final Unit invoke(Object composer, Object v) {
        Composer composer1 = (Composer) composer;
        ((Number) v).intValue();
        // The changed word is the constant 1, only the force bit, since there are no parameters.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        LoadingDialogs.loadingTextDialog(composer1, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
