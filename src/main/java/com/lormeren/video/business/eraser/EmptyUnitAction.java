/*
 * A shared singleton callback that does nothing and returns Unit, usable wherever a zero-argument
 * action is required.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    public static final EmptyUnitAction INSTANCE = new EmptyUnitAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
