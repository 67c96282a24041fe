/*
 * Ignores a Long: the argument is unboxed and discarded, and Unit is returned.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmptyLongListener implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((Number) obj).longValue();
        return Unit.INSTANCE;
    }
}
