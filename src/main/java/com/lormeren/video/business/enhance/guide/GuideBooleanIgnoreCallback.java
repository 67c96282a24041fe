/*
 * Accepts a Boolean, unboxes it and discards it, returning Unit. A null or non-Boolean argument
 * throws during the cast.
 */
package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GuideBooleanIgnoreCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
