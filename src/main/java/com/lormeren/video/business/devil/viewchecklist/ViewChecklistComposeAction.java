/*
 * Captures the checklist screen's selected index, item list, back callback and item-click
 * callback. When Compose invokes it with a Composer and an integer, it renders ChecklistScreen
 * with those captured values and returns Unit.
 */
package com.lormeren.video.business.devil.viewchecklist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ViewChecklistComposeAction implements Function2 {
    public final int selectedIndex;
    public final List items;
    public final Function0 onBack;
    public final Function1 onItemClick;

    public ViewChecklistComposeAction(int selectedIndex, List items, Function0 onBack, Function1 onItemClick, int changed) {
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.onBack = onBack;
        this.onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // The first argument must be a Composer and the second an Integer. A null or non-Integer
        // second argument throws before anything is rendered.
        Composer composer = (Composer) first;
        ((Integer) second).getClass();
        // The changed flags come from updateChangedFlags(1), not from the incoming integer.
        ChecklistScreenKt.ChecklistScreen(this.selectedIndex, this.items, this.onBack, this.onItemClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
