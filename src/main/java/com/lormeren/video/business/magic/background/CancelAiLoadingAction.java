/*
 * A zero-argument callback that asks the captured MagicBackgroundScreen's state holder to cancel
 * its AI loading and then returns Unit. It holds nothing besides the screen reference.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelAiLoadingAction implements Function0 {
    public final MagicBackgroundScreen screen;

    public CancelAiLoadingAction(MagicBackgroundScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MagicBackgroundScreen.ScreenKey key = MagicBackgroundScreen.key;
        this.screen.getStateHolder().cancelAiLoading();
        return Unit.INSTANCE;
    }
}
