/*
 * Opens the remove-tab subscription on the held eraser screen each time it is invoked, then
 * returns Unit.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserScreenStopAction implements Function0 {
    public final EraserVideoScreen screen;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
        // No state check happens first; the screen's method is called directly.
        this.screen.openRemoveTabSubscription();
        return Unit.INSTANCE;
    }

    public EraserScreenStopAction(EraserVideoScreen eraserVideoScreen) {
        this.screen = eraserVideoScreen;
    }
}
