/*
 * Binds an int to a callback so it can be fired later with no arguments; each call boxes the
 * value, passes it on and returns Unit.
 */
package com.lormeren.video.business.review;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public final Function1 callback;
    public final int value;

    public IntCallbackAction(Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        Integer valueOf = Integer.valueOf(this.value);
        this.callback.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
