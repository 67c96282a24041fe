package com.lormeren.video.business.magic.save;

import kotlin.jvm.functions.Function0;

/**
 * Holds no state and returns retry()'s progressing log message on every call.
 */
public final class RetryStateLambda implements Function0 {
    public RetryStateLambda() {
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "magic reprocess in PROGRESSING";
    }
}
