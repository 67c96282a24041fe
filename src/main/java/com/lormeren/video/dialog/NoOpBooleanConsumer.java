/*
 * Boolean callback that ignores its argument and returns Unit. A non-Boolean argument still throws
 * ClassCastException at the cast.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpBooleanConsumer implements Function1<Object, Unit> {
    public NoOpBooleanConsumer() {
    }

    @Override
    public final Unit invoke(Object v) {
        ((Boolean) v).booleanValue();
        return Unit.INSTANCE;
    }
}
