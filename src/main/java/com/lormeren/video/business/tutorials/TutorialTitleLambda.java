/*
 * Re-runs TutorialFileView with the captured feature id, using the Composer from invoke's first
 * argument.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialFileView
public final class TutorialTitleLambda implements Function2 {
    public final String $featureId;

    public TutorialTitleLambda(String str, int i) {
        this.$featureId = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        String str = this.$featureId;
        // The change mask is always derived from the constant 1 and is the same on every restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        TutorialComposablesKt.TutorialFileView(str, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
