/*
 * Does nothing and returns Unit, for an action slot that needs no behavior.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitAction implements Function0<Unit> {
    public NoOpUnitAction() {
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
