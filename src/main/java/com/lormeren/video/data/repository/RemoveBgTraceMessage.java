package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

/**
 * The message the video remove-bg repository logs once the upload is done and processing starts.
 */
public final class RemoveBgTraceMessage implements Function0 {
    @Override
    public final Object invoke() {
        return "removeBg processing";
    }
}
