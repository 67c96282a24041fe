/*
 * A Function0 that does nothing and returns Unit, for places that need a callback but no action.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitLambda implements Function0<Unit> {
    @Override  // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
