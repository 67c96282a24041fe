/*
 * A Function0 with an empty body: invoke has no side effect and returns Unit every time.
 */
package com.lormeren.video.business.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyCallback implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
