/*
 * Re-runs TutorialTabList with the values captured at construction: the tab list, selected index,
 * tab map, list state and selection callback. The Composer is read from invoke's first argument.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda for TutorialTabList
public final class TutorialListLambda implements Function2 {
    public final List $tabs;
    public final int $selectedIndex;
    public final Map $tabMap;
    public final LazyListState $listState;
    public final Function1 $onSelect;

    public TutorialListLambda(List list, int i, Map map, LazyListState lazyListState, Function1 function1, int i2) {
        this.$tabs = list;
        this.$selectedIndex = i;
        this.$tabMap = map;
        this.$listState = lazyListState;
        this.$onSelect = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The change mask is always built from the constant 1 rather than from a captured value,
        // so every restart passes the same flags whatever the first call received.
        TutorialComposablesKt.TutorialTabList(this.$tabs, this.$selectedIndex, this.$tabMap, this.$listState, this.$onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
