/*
 * Does nothing when invoked and returns Unit.INSTANCE, filling a slot that requires a no-argument
 * callback.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
