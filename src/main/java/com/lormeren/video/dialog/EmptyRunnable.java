package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op runnable whose invoke only returns Unit.
 */
public final class EmptyRunnable implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
