package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Function0 that does nothing and returns Unit on every call.
 */
public final class NoopUnitAction implements Function0 {
    public NoopUnitAction() {
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
