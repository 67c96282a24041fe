/*
 * Returns a fixed message saying that comparison timeline setup failed and the result's main
 * timeline is used instead.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class FallbackToMainMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return "setupResultCompareTimeline failed, fallback to result main timeline";
    }
}
