/*
 * A zero-argument callback that pops the back stack of the captured screen's navigation controller
 * once per call and returns Unit, discarding whatever the pop returns.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0 {
    public final MagicBackgroundScreen screen;

    public NavigateBackAction(MagicBackgroundScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }
}
