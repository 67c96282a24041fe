/*
 * Binds a fixed int to a one-argument callback so it can be passed where a no-argument action is
 * expected; each call boxes the value and forwards it.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntCallbackAction implements Function0 {
    public IntCallbackAction(Function1 callback, int value) {
        this.callback = callback;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }

    public final Function1 callback;
    public final int value;
}
