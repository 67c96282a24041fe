/*
 * Restart lambda for ShowFailureMessage. It stores the string and callback, and on recomposition
 * calls ShowFailureMessage with them and a constant flag value; the constructor's int is not kept.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WhackyTextActionContent implements Function2 {
    public final Function0 invoke;
    public final String onMenuClosed;

    public WhackyTextActionContent(String str, Function0 function0, int i) {
        this.onMenuClosed = str;
        this.invoke = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        WhackyPlayScreenComposables.ShowFailureMessage(this.onMenuClosed, this.invoke, composer, changed);
        return Unit.INSTANCE;
    }
}
