/*
 * Re-runs TutorialTabCard with the values captured at construction: the tab model, tab map, three
 * float measurements, selection flag and click callback. The Composer is read from invoke's first
 * argument.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.data.model.TutorialTabModel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialTabCard
public final class TutorialTabBarLambda implements Function2 {
    public final Function0 $onClick;
    public final boolean $selected;
    public final Map $tabMap;
    public final TutorialTabModel $tutorialTab;
    public final float $width;
    public final float $x;
    public final float $y;

    /**
     * The three floats are stored in order as x, y and width, so callers must pass them in that
     * order.
     */
    public TutorialTabBarLambda(TutorialTabModel tutorialTabModel, Map map, float f, float f2, float f3, boolean z, Function0 function0, int i) {
        this.$tutorialTab = tutorialTabModel;
        this.$tabMap = map;
        this.$x = f;
        this.$y = f2;
        this.$width = f3;
        this.$selected = z;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The change mask is built from the constant 1 on every restart, and the second invoke
        // argument is ignored.
        TutorialComposablesKt.TutorialTabCard(this.$tutorialTab, this.$tabMap, this.$x, this.$y, this.$width, this.$selected, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
