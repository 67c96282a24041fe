/*
 * Returns, as its log message, whatever the static setStateFailureMessage of
 * EnhanceRepository$enhance$2 returns.
 */
package com.lormeren.video.data.repository.enhance;

import kotlin.jvm.functions.Function0;

public final class EnhanceFirstStepMessage implements Function0 {
    @Override
    public final Object invoke() {
        return EnhanceRepository$enhance$2.setStateFailureMessage();
    }
}
