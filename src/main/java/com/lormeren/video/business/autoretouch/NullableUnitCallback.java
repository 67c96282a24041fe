package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lets a possibly null Unit action be passed wherever a Function0 is required. invoke calls the
 * action only when it is set and returns Unit in both cases.
 */
public final class NullableUnitCallback implements Function0 {
    public final Function0<Unit> action;

    public NullableUnitCallback(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0<Unit> function0 = this.action;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
