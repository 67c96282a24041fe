package com.lormeren.video.data.repository.rmwatermark;

import kotlin.jvm.functions.Function0;

/**
 * Text comes from RemoveWatermarkRepository$removeWatermark$3 each time it is invoked.
 */
public final class RemoveWatermarkTraceMessage implements Function0 {
    @Override
    public final Object invoke() {
        return RemoveWatermarkRepository$removeWatermark$3.getProcessingMessage();
    }
}
