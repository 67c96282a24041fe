/*
 * Zero-argument callback that leaves the eraser screen by popping its navigation back stack once
 * per call, without checking for unsaved edits, and returns Unit.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserBackAction implements Function0 {
    public final EraserScreen screen;

    public EraserBackAction(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.screen.getNavController().popBackStack();
        return Unit.INSTANCE;
    }
}
