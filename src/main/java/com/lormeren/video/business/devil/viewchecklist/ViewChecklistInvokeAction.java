/*
 * Binds one ViewCheckItem to an item-click callback so it can be passed where a no-argument action
 * is expected; each call forwards that same item to the callback and returns Unit.
 */
package com.lormeren.video.business.devil.viewchecklist;

import app.compose.lambdas.ViewCheckItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewChecklistInvokeAction implements Function0 {
    public final Function1 onClick;
    public final ViewCheckItem item;

    public ViewChecklistInvokeAction(Function1 onClick, ViewCheckItem item) {
        this.onClick = onClick;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onClick.invoke(this.item);
        return Unit.INSTANCE;
    }
}
