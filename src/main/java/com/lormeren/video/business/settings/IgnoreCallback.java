/*
 * No-op Function0: calling invoke changes nothing and simply yields Unit to the caller.
 */
package com.lormeren.video.business.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IgnoreCallback implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
