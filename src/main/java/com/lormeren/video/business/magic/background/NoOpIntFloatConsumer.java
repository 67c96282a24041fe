/*
 * Two-argument callback that unboxes an Integer and a Float, discards both and returns Unit. A
 * null or mistyped argument throws.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoOpIntFloatConsumer implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj).intValue();
        ((Float) obj2).floatValue();
        return Unit.INSTANCE;
    }
}
