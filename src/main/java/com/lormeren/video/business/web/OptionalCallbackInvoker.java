/*
 * Wraps an optional no-argument callback so it can be passed where a non-null Kotlin function is
 * expected; a call runs the callback only if one was given, and returns Unit either way.
 */
package com.lormeren.video.business.web;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalCallbackInvoker implements Function0 {
    public final Function0 callback;

    public OptionalCallbackInvoker(Function0 function0) {
        this.callback = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
