package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op trigger. Each call just returns Unit.
 */
public final class EmptyTrigger implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
