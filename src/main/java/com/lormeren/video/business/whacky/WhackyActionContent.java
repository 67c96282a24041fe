package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs ShowCancelButton with the captured modifier and click callback. The call takes the
 * modifier, then the callback, then the composer and flags.
 */
public final class WhackyActionContent implements Function2 {
    public final Modifier getDefault;
    public final Function0 getDefault1;

    public WhackyActionContent(int i, Modifier modifier, Function0 function0) {
        this.getDefault1 = function0;
        this.getDefault = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        WhackyPlayScreenComposables.ShowCancelButton(this.getDefault, this.getDefault1, composer, RecomposeScopeImplKt.updateChangedFlags(7));
        return Unit.INSTANCE;
    }
}
