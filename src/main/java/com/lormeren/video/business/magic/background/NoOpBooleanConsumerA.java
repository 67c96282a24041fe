/*
 * Boolean callback that ignores its argument and returns Unit. The unboxing still throws on a null
 * or non-Boolean argument.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NoOpBooleanConsumerA implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        ((Boolean) obj).booleanValue();
        return Unit.INSTANCE;
    }
}
