/*
 * Turns an optional callback into a non-null action. invoke runs the callback when one was given,
 * does nothing for null, and returns Unit either way.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NullableUnitCallbackA implements Function0<Unit> {

    public final Function0<Unit> callback;

    public NullableUnitCallbackA(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Function0<Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
