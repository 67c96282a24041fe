/*
 * Another shared singleton zero-argument callback; invoking it does nothing and returns Unit,
 * exactly as EmptyUnitAction does.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction2 implements Function0 {
    public static final EmptyUnitAction2 INSTANCE = new EmptyUnitAction2();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
