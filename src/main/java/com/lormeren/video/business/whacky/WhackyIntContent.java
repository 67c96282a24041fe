/*
 * Restart lambda for ShowLoadingState. It keeps only the first int from its constructor, and on
 * recomposition passes it back to ShowLoadingState with a constant flag value.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WhackyIntContent implements Function2 {
    public final int invoke;

    public WhackyIntContent(int i, int i2) {
        this.invoke = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        WhackyPlayScreenComposables.ShowLoadingState(this.invoke, composer, changed);
        return Unit.INSTANCE;
    }
}
