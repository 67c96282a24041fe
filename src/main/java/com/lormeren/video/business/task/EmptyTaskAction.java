/*
 * No-op zero-argument callback: invoking it does nothing and returns Unit.
 */
package com.lormeren.video.business.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyTaskAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
