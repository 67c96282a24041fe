/*
 * Unboxes a Boolean and passes it to startMoveTrimRange on the screen's state holder.
 * EndTrimRangeHandler is the matching handler for endMoveTrimRange and takes the same flag type.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StartTrimRangeHandler implements Function1 {
    public final EraserVideoScreen screen;

    public StartTrimRangeHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        boolean flag = ((Boolean) value).booleanValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().startMoveTrimRange(flag);
        return Unit.INSTANCE;
    }
}
