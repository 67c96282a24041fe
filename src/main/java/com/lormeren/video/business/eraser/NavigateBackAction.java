/*
 * Pops the screen's navigation back stack once when invoked. The boolean from popBackStack, which
 * tells whether anything was popped, is discarded.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateBackAction implements Function0 {
    public final EraserVideoScreen screen;

    public NavigateBackAction(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }
}
