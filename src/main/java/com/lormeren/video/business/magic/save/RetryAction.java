/*
 * Asks the screen's state holder to retry each time it is invoked; the holder is looked up through
 * the screen on each call rather than stored here.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryAction implements Function0 {
    public RetryAction(MagicSaveScreen magicSaveScreen) {
        this.screen = magicSaveScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MagicSaveScreen.MagicSaveRoute magicSaveScreenCompanion = MagicSaveScreen.ROUTE;
        this.screen.getStateHolder().retry();
        return Unit.INSTANCE;
    }

    public final MagicSaveScreen screen;
}
