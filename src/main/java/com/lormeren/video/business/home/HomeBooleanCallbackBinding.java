/*
 * Binds a HomeProjectItemData to a two-argument callback, so that a one-argument Boolean listener
 * can report the new value together with its item.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeBooleanCallbackBinding implements Function1 {
    public final Function2<HomeProjectItemData, Boolean, Unit> callback;
    public final HomeProjectItemData item;
    public HomeBooleanCallbackBinding(Function2<? super HomeProjectItemData, ? super Boolean, Unit> function2, HomeProjectItemData homeProjectItemData) {
        this.callback = (Function2<HomeProjectItemData, Boolean, Unit>)function2;
        this.item = homeProjectItemData;
    }

    @Override
    public final Object invoke(Object object) {
        ((Boolean)((Object)object)).booleanValue();
        // The boxed Boolean is forwarded as is. The booleanValue call just before makes a null
        // argument throw before the callback runs.
        this.callback.invoke(this.item, ((Boolean)((Object)object)));
        return Unit.INSTANCE;
    }
}
