package com.lormeren.video.data.repository.rmwatermark;

import kotlin.jvm.functions.Function0;

/**
 * The processing message the remove-watermark task logs once its upload is done.
 */
public final class RemoveWatermarkTraceMessage implements Function0 {
    @Override
    public final Object invoke() {
        return "Remove watermark processing";
    }
}
