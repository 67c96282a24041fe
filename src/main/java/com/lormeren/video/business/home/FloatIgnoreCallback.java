/*
 * Accepts a Float and discards it, returning Unit. Unboxing throws if the argument is null or not
 * a Float.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FloatIgnoreCallback implements Function1 {
    @Override
    public final Object invoke(Object object) {
        ((Float)object).floatValue();
        return Unit.INSTANCE;
    }
}
