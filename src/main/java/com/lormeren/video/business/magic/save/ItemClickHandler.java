/*
 * Adapts a click callback that takes a boxed index to the screen's state holder, forwarding the
 * index to clickItem on each call.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ItemClickHandler implements Function1 {
    public ItemClickHandler(MagicSaveScreen magicSaveScreen) {
        this.screen = magicSaveScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object indexArg) {
        // The argument must be an Integer; any other type throws ClassCastException.
        int index = ((Integer) indexArg).intValue();
        MagicSaveScreen.MagicSaveRoute magicSaveScreenCompanion = MagicSaveScreen.ROUTE;
        this.screen.getStateHolder().clickItem(index);
        return Unit.INSTANCE;
    }

    public final MagicSaveScreen screen;
}
