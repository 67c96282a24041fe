package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op handler. Invoking it only returns Unit.
 */
public final class EmptyHandler implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
