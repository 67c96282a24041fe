/*
 * A no-argument action that does nothing and returns Unit, for places that need a Function0
 * callback but no work.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
