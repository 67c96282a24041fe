/*
 * Does nothing and returns Unit.INSTANCE, which makes it an empty callback.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
