/*
 * Unboxes the Boolean and hands it to the state holder's setManualFingerDrawPrimary; a null
 * argument throws at the unboxing cast before the holder is touched.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ManualDrawToggleHandler implements Function1 {
    public final EraserVideoScreen screen;

    public ManualDrawToggleHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        boolean primary = ((Boolean) value).booleanValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().setManualFingerDrawPrimary(primary);
        return Unit.INSTANCE;
    }
}
