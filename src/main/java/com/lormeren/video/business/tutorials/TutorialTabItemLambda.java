/*
 * Re-runs TutorialMediaPreview with the tab model, modifier, selection flag and change mask
 * captured at construction. The Composer comes from the first invoke argument.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.data.model.TutorialTabModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialMediaPreview
public final class TutorialTabItemLambda implements Function2 {
    public final int $$changed;
    public final Modifier $modifier;
    public final boolean $selected;
    public final TutorialTabModel $tutorialTab;

    public TutorialTabItemLambda(TutorialTabModel tutorialTabModel, Modifier modifier, boolean z, int i) {
        this.$tutorialTab = tutorialTabModel;
        this.$modifier = modifier;
        this.$selected = z;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        TutorialTabModel tutorialTabModel = this.$tutorialTab;
        Modifier modifier = this.$modifier;
        boolean z = this.$selected;
        // ORing 1 into the captured mask sets bit 0 before normalization, so a captured 4 is
        // passed to updateChangedFlags as 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The final 0 is a separate int passed after the change mask and never varies between
        // restarts.
        TutorialComposablesKt.TutorialMediaPreview(tutorialTabModel, modifier, z, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
