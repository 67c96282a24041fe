/*
 * Adapts a callback that may be null into an action that can always be called. It runs the
 * callback only when present and returns Unit in both cases.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NullableUnitCallbackB implements Function0<Unit> {

    public final Function0<Unit> callback;

    public NullableUnitCallbackB(Function0<Unit> callback) {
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
