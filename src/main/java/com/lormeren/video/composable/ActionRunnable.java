/*
 * Adapts a Function0<Unit> so that each invoke runs the held action once and returns
 * Unit.INSTANCE.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionRunnable implements Function0<Unit> {

    public final Function0<Unit> action;

    public ActionRunnable(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public Unit invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }

}
