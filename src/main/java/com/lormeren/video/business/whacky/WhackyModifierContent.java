/*
 * Restart lambda for ShowSpinner: on recomposition it calls ShowSpinner again with the stored
 * modifier and a constant flag value; the constructor's int is not stored.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WhackyModifierContent implements Function2 {
    public final Modifier invoke;

    public WhackyModifierContent(Modifier modifier, int i) {
        this.invoke = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(7);
        WhackyPlayScreenComposables.ShowSpinner(this.invoke, composer, changed);
        return Unit.INSTANCE;
    }
}
