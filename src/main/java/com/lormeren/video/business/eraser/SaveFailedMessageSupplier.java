/*
 * Returns a fixed message saying that the video save failed to start during trimming.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class SaveFailedMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return "startTrimming saveVideo failed to start";
    }
}
