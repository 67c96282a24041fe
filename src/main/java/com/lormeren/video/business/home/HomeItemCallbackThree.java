/*
 * When invoked, this zero-argument action hands its fixed HomeProjectItemData to the stored
 * one-argument callback, for use where a plain click handler is expected.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeItemCallbackThree implements Function0 {
    public final Function1 callback;
    public final HomeProjectItemData item;
    public HomeItemCallbackThree(Function1 function1, HomeProjectItemData homeProjectItemData) {
        this.callback = function1;
        this.item = homeProjectItemData;
    }

    @Override
    public final Object invoke() {
        // The item is bound once, so repeated clicks always report the same instance. The
        // callback's result is not returned.
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
