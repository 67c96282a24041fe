/*
 * Accepts a Boolean and discards it, returning Unit; a null or non-Boolean argument throws.
 */
package com.lormeren.video.business.preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConsumeBooleanAction implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
