/*
 * Holds an optional no-argument callback and, when invoked, runs it only if it is non-null. The
 * result is always Unit, whatever happens.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalUnitCallbackAlt implements Function0 {
    public final Function0<Unit> callback;

    public OptionalUnitCallbackAlt(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        Function0<Unit> function0 = this.callback;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
