/*
 * A no-op Function0 that only returns Unit.INSTANCE.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyAction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
