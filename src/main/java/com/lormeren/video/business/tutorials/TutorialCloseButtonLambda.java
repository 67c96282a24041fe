/*
 * Re-runs TutorialBackButton with the click callback and change mask captured at construction. The
 * Composer is the first argument to invoke, and the second argument is ignored.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialBackButton
public final class TutorialCloseButtonLambda implements Function2 {
    public final Function0 $onClick;
    public final int $$changed;

    public TutorialCloseButtonLambda(Function0 function0, int i) {
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Function0 function0 = this.$onClick;
        // ORing in 1 sets the lowest bit of the captured mask before updateChangedFlags adjusts
        // it, so a captured 0 becomes 1 and a captured 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TutorialComposablesKt.TutorialBackButton(function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
