package com.lormeren.video.business.ralmevel;

import kotlin.jvm.functions.Function0;

/**
 * Calls logMessage() again on every invoke; the result is not cached.
 */
public final class RalmeVelEnhanceFinishedAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return RalmeVelEnhancePageStateHolder$enhance$3$finished$1.logMessage();
    }
}
