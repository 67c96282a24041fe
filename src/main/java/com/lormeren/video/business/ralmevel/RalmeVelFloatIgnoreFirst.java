/*
 * Accepts a Float, reads it and returns Unit; any other type throws ClassCastException and null
 * throws NullPointerException on unboxing.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RalmeVelFloatIgnoreFirst implements Function1 {
    @Override
    public final Object invoke(Object value) {
        ((Float)value).floatValue();
        return Unit.INSTANCE;
    }
}
