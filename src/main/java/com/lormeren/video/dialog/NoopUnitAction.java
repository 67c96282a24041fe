/*
 * A Function0 that does nothing and returns Unit, for a required callback slot that needs no
 * action.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoopUnitAction implements Function0<Unit> {
    public NoopUnitAction() {
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
