/*
 * A Function0 that does nothing and returns Unit, for callbacks that need no action.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
