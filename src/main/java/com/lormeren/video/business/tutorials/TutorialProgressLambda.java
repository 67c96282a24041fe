/*
 * Re-runs TutorialTabIcon with the captured tab model, long value and change mask. The Composer is
 * taken from invoke's first argument, and the second is ignored.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.data.model.TutorialTabModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialTabIcon
public final class TutorialProgressLambda implements Function2 {
    public final int $$changed;
    public final long $value;
    public final TutorialTabModel $tutorialTab;

    public TutorialProgressLambda(TutorialTabModel tutorialTabModel, long j, int i) {
        this.$tutorialTab = tutorialTabModel;
        this.$value = j;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        TutorialTabModel tutorialTabModel = this.$tutorialTab;
        long j = this.$value;
        // The lowest bit of the captured mask is set before updateChangedFlags. A mask of 6 is
        // passed on as 7, and a mask that already has bit 0 set is unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        TutorialComposablesKt.TutorialTabIcon(tutorialTabModel, j, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
