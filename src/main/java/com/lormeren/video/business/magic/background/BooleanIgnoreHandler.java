/*
 * Accepts a Boolean, unboxes it and returns Unit with no other effect; a null argument throws
 * NullPointerException.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanIgnoreHandler implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        ((Boolean) value).booleanValue();
        return Unit.INSTANCE;
    }
}
