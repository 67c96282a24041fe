package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

/**
 * Text comes from VideoRemoveBgRepository$removeBg$3 each time it is invoked.
 */
public final class RemoveBgTraceMessage implements Function0 {
    @Override
    public final Object invoke() {
        return VideoRemoveBgRepository$removeBg$3.processingLabel();
    }
}
