/*
 * A recomposition lambda: each time it is invoked with a composer, it renders
 * MagicBackgroundScreenViewKt.IconButton again with the index and dismiss callback captured at
 * construction.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundContentLambda implements Function2 {
    public final int index;
    public final Function0 onDismiss;

    public MagicBackgroundContentLambda(int index, Function0 onDismiss, int changed) {
        this.index = index;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The flags passed to IconButton are the constant updateChangedFlags(1), independent of
        // the int values given to the constructor or to invoke.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        MagicBackgroundScreenViewKt.IconButton(this.index, this.onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
