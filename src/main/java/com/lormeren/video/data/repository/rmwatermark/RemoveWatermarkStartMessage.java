/*
 * Returns the same fixed log text each time it is invoked as a zero-argument function.
 */
package com.lormeren.video.data.repository.rmwatermark;

import kotlin.jvm.functions.Function0;

public final class RemoveWatermarkStartMessage implements Function0 {
    @Override
    public final Object invoke() {
        return "Remove watermark start";
    }
}
