package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op producer that always yields Unit.
 */
public final class EmptyProducer implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
