/*
 * Receives a Long frame position and forwards it to the eraser screen's state holder as the new
 * preview frame.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EraserPreviewFrameAction implements Function1 {
    public final EraserVideoScreen screen;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Long, since it is unboxed before the state holder sees
        // it.
        long longValue = ((Long) obj).longValue();
        EraserVideoScreen.EraserVideoRoute eraserVideoRoute = EraserVideoScreen.ROUTE;
        this.screen.getStateHolder().updatePreviewFrame(longValue);
        return Unit.INSTANCE;
    }

    public EraserPreviewFrameAction(EraserVideoScreen eraserVideoScreen) {
        this.screen = eraserVideoScreen;
    }
}
