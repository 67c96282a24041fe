/*
 * Captures a key, a list state and a retry callback, and on each invocation with a composer
 * forwards them to MakeupItemEffect.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MakeupListScreenContent implements Function2 {
    public final Object key;
    public final LazyListState listState;
    public final Function0<Unit> onRetry;

    public MakeupListScreenContent(Object key, LazyListState listState, Function0<Unit> onRetry, int changed) {
        this.key = key;
        this.listState = listState;
        this.onRetry = onRetry;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The incoming int is unboxed and discarded, and the forwarded mask is always
        // updateChangedFlags(1).
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(1);
        MakeupItemEffectKt.MakeupItemEffect(this.key, this.listState, this.onRetry, $composer, $changed1);
        return Unit.INSTANCE;
    }
}
