/*
 * A shared do-nothing action that returns Unit. Callers reuse the single INSTANCE instead of
 * creating new objects.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
