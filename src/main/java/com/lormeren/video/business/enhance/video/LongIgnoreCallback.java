/*
 * Accepts a Long, unboxes it and discards it. A null or non-Long argument throws during the cast.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongIgnoreCallback implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Long) obj).longValue();
        return Unit.INSTANCE;
    }
}
