/*
 * When invoked, this zero-argument action hands the HomeProjectItemData fixed at construction to
 * the stored one-argument callback.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeItemCallbackFour implements Function0 {
    public final Function1 callback;
    public final HomeProjectItemData item;
    public HomeItemCallbackFour(Function1 function1, HomeProjectItemData homeProjectItemData) {
        this.callback = function1;
        this.item = homeProjectItemData;
    }

    @Override
    public final Object invoke() {
        // The same item instance goes out on every call. The callback's result is dropped and Unit
        // returned.
        this.callback.invoke(this.item);
        return Unit.INSTANCE;
    }
}
