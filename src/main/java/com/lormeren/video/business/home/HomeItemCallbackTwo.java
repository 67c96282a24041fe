/*
 * When invoked, this zero-argument action forwards the HomeProjectItemData chosen at construction
 * to the stored one-argument callback.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeItemCallbackTwo implements Function0 {
    public final Function1 callback;
    public final HomeProjectItemData item;
    public HomeItemCallbackTwo(Function1 function1, HomeProjectItemData homeProjectItemData) {
        this.callback = function1;
        this.item = homeProjectItemData;
    }

    @Override
    public final Object invoke() {
        // No check guards the call, so a null callback field throws here. The caller gets Unit,
        // not the callback's result.
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
