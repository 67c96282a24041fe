/*
 * A two-argument callback that unboxes an index and a float and returns Unit with no other effect;
 * a null or non-number argument throws.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatChangeListener implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object index, Object value) {
        ((Number) index).intValue();
        ((Number) value).floatValue();
        return Unit.INSTANCE;
    }
}
