/*
 * Binds a page argument item to a one-argument callback so it can run as a zero-argument action.
 * Each call passes the same captured item to the callback and returns Unit, discarding the
 * callback's own result.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import page.PageArgument;

public final class InvokeWithItemAction implements Function0 {
    public final Function1<PageArgument, Unit> callback;
    public final PageArgument.Item item;

    public InvokeWithItemAction(Function1 callback, PageArgument.Item item) {
        this.callback = callback;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
