/*
 * A recomposition lambda that calls HomeScreenKt.ActionButton again with the captured enabled flag
 * and click callback, plus the composer it receives.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeRecomposeLambda implements Function2 {
    public final boolean enabled;
    public final Function1 onClick;
    public final int changed;

    public HomeRecomposeLambda(boolean enabled, Function1 onClick, int changed) {
        this.enabled = enabled;
        this.onClick = onClick;
        // The changed bits from construction are kept because invoke builds ActionButton's flags
        // word from them rather than from a constant.
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // This keeps the captured changed bits and forces bit 0 on. For example, changed 6 is
        // passed as RecomposeScopeImplKt.updateChangedFlags(7).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeScreenKt.ActionButton(this.enabled, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
