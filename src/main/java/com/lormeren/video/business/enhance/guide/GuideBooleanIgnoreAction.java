package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ignores a boolean change and returns Unit without side effects.
 */
public final class GuideBooleanIgnoreAction implements Function1 {
    @Override
    public Object invoke(Object p1) {
        // The cast and unboxing still run, so a non-Boolean or null argument throws.
        Boolean bool = (Boolean) p1;
        bool.booleanValue();
        return Unit.INSTANCE;
    }
}
