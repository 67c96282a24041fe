/*
 * Re-runs TutorialsScreen with the tag state, the two callbacks and the feature id captured at
 * construction, taking the Composer from invoke's first argument.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialsScreen
public final class TutorialStepLambda implements Function2 {
    public final String $featureId;
    public final Function0 $onClick;
    public final Function0 $onDismiss;
    public final TutorialsStateHolder.TutorialTagState $state;

    public TutorialStepLambda(TutorialsStateHolder.TutorialTagState tutorialTagState, Function0 function0, Function0 function02, String str, int i) {
        this.$state = tutorialTagState;
        this.$onClick = function0;
        this.$onDismiss = function02;
        this.$featureId = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Every restart derives its change mask from the constant 1, independent of what was
        // passed in originally. The second argument to invoke is not read.
        TutorialComposablesKt.TutorialsScreen(this.$state, this.$onClick, this.$onDismiss, this.$featureId, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
