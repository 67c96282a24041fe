package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs ShowCancelButton with the captured modifier and click callback. The call takes the flags
 * and composer first, then the modifier, then the callback.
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
        WhackyPlayScreenComposables.ShowCancelButton(RecomposeScopeImplKt.updateChangedFlags(7), composer, this.getDefault, this.getDefault1);
        return Unit.INSTANCE;
    }
}
