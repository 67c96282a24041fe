/*
 * Toggle handler that asks a HomeProjectStateHolder to select all of a stored list, whatever the
 * toggle value.
 */
package com.lormeren.video.business.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectAllAction implements Function1 {
    public final HomeProjectStateHolder stateHolder;
    public final List items;

    public SelectAllAction(HomeProjectStateHolder stateHolder, List items) {
        this.stateHolder = stateHolder;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        ((Boolean) p1).booleanValue();
        // clickAllSelect gets the same list for both true and false, so the state holder decides
        // what the click does.
        this.stateHolder.clickAllSelect(this.items);
        return Unit.INSTANCE;
    }
}
