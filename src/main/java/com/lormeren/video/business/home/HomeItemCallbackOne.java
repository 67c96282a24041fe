/*
 * When invoked, this zero-argument action passes the HomeProjectItemData captured at construction
 * to the stored one-argument callback.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeItemCallbackOne implements Function0 {
    public final Function1 callback;
    public final HomeProjectItemData item;
    public HomeItemCallbackOne(Function1 function1, HomeProjectItemData homeProjectItemData) {
        this.callback = function1;
        this.item = homeProjectItemData;
    }

    @Override
    public final Object invoke() {
        // Each invocation repeats the same call with the same item. Whatever the callback returns
        // is replaced by Unit.
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
