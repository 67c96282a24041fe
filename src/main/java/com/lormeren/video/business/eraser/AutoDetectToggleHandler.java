/*
 * Unboxes the Boolean a caller passes and forwards it to the screen's state holder as the
 * auto-detect flag, returning Unit so it fits a one-argument callback slot.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AutoDetectToggleHandler implements Function1 {
    public final EraserVideoScreen screen;

    public AutoDetectToggleHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        // A null or non-Boolean argument fails this cast before the holder is touched.
        boolean enabled = ((Boolean) value).booleanValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().setAutoDetectEnabled(enabled);
        return Unit.INSTANCE;
    }
}
