/*
 * Adapts a nullable Long callback to an untyped Function1: invoke converts its argument to long,
 * forwards it, and returns Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceTuneLongCallback implements Function1 {
    public final Function1<Long, Unit> callback;

    public FaceTuneLongCallback(Function1<? super Long, Unit> function1) {
        this.callback = (Function1<Long, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is read as a Number, so an Integer also works; for example, 5 is forwarded
        // as 5L. A null argument throws NullPointerException.
        long position = ((Number) obj).longValue();
        Function1<Long, Unit> function1 = this.callback;
        if (function1 != null) {
            function1.invoke(Long.valueOf(position));
        }
        return Unit.INSTANCE;
    }
}
