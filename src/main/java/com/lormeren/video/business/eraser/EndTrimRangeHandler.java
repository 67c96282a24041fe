/*
 * Unboxes the Boolean flag and passes it to the state holder's endMoveTrimRange. It is the
 * counterpart of StartTrimRangeHandler, which forwards its flag to startMoveTrimRange.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EndTrimRangeHandler implements Function1 {
    public final EraserVideoScreen screen;

    public EndTrimRangeHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        boolean flag = ((Boolean) value).booleanValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().endMoveTrimRange(flag);
        return Unit.INSTANCE;
    }
}
