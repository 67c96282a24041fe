/*
 * Invokes the wrapped callback and always returns Unit. The callback must be non-null, or invoke
 * throws NullPointerException.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackInvoker implements Function0 {
    public final Function0<Unit> callback;

    @Override
    public final Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public UnitCallbackInvoker(Function0<Unit> callback) {
        this.callback = callback;
    }
}
