package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-op block that returns Unit on every call.
 */
public final class EmptyBlock implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
