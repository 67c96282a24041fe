/*
 * Accepts an argument, unboxes it as a Number and discards it, and returns Unit, so a non-Number
 * argument still throws ClassCastException.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntNoOpHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).intValue();
        return Unit.INSTANCE;
    }

}
