/*
 * Same no-op as NoOpUnitAction: every call just returns Unit.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitActionAlt implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
