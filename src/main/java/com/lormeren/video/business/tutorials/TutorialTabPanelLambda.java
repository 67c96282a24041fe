/*
 * Holds a modifier, tab model, tab map and title-transparency flag so that TutorialTabItem can be
 * composed again with exactly those values when its scope restarts.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.lormeren.video.data.model.TutorialTabModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialTabItem
public final class TutorialTabPanelLambda implements Function2 {
    public final Modifier $modifier;
    public final Map $tabMap;
    public final boolean $transparentTitle;
    public final TutorialTabModel $tutorialTab;

    /**
     * Arguments arrive with the modifier first and the tab model second, in an order that differs
     * from the field declarations.
     */
    public TutorialTabPanelLambda(Modifier modifier, TutorialTabModel tutorialTabModel, Map map, boolean z, int i) {
        this.$modifier = modifier;
        this.$tutorialTab = tutorialTabModel;
        this.$tabMap = map;
        this.$transparentTitle = z;
    }

    /**
     * Runs TutorialTabItem again with the captured arguments. The second argument is not read.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Modifier modifier = this.$modifier;
        TutorialTabModel tutorialTabModel = this.$tutorialTab;
        Map map = this.$tabMap;
        boolean z = this.$transparentTitle;
        // The mask is built from the constant 7, which is 111 in binary and so has the lowest
        // three bits set. The other restart classes here set only the lowest bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
        TutorialComposablesKt.TutorialTabItem(modifier, tutorialTabModel, map, z, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
