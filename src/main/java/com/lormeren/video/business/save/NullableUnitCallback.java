/*
 * Invokes an optional callback, skipping it when it is null. It returns Unit regardless of what
 * the callback produced.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NullableUnitCallback implements Function0 {
    public final Function0<Unit> callback;

    @Override
    public final Object invoke() {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }

    public NullableUnitCallback(Function0<Unit> callback) {
        this.callback = callback;
    }
}
