/*
 * Wraps an optional callback so it can run where a non-null Function0 is needed. Invoking runs the
 * callback if one is present and always returns Unit.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NullableCallbackInvoker implements Function0 {
    public final Function0<Unit> callback;

    @Override
    public final Object invoke() {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }

    public NullableCallbackInvoker(Function0<Unit> callback) {
        this.callback = callback;
    }
}
