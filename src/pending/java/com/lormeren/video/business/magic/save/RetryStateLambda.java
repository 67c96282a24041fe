package com.lormeren.video.business.magic.save;

import kotlin.jvm.functions.Function0;

/**
 * Holds no state and returns a fresh result from retryValue() on every call.
 */
public final class RetryStateLambda implements Function0 {
    public RetryStateLambda() {
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MagicSaveStateHolder.retryProgressingLogMessage();
    }
}
