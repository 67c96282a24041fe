/*
 * Function0 whose invoke performs no work and returns Unit, so it can fill a required callback.
 */
package com.lormeren.video.business.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IdleCallback implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
