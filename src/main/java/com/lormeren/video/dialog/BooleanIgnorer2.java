/*
 * Callback that takes one Boolean, discards it and returns Unit; the cast and getClass call throw
 * on a non-Boolean or null.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanIgnorer2 implements Function1<Object, Unit> {
    public static final BooleanIgnorer2 instance = new BooleanIgnorer2();

    @Override
    public final Unit invoke(Object obj) {
        ((Boolean) obj).getClass();
        return Unit.INSTANCE;
    }
}
