/*
 * Takes an Integer, unboxes and discards it; a null argument throws, otherwise nothing happens.
 */
package com.lormeren.video.business.review;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntNoOpConsumer implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        ((Integer) obj).intValue();
        return Unit.INSTANCE;
    }
}
