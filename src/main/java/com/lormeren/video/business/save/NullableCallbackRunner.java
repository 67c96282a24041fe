/*
 * Runs the wrapped callback when it is non-null and returns Unit either way, so a null callback
 * can be passed where an action is expected.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NullableCallbackRunner implements Function0 {
    public final Function0<Unit> callback;

    @Override
    public final Object invoke() {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }

    public NullableCallbackRunner(Function0<Unit> callback) {
        this.callback = callback;
    }
}
