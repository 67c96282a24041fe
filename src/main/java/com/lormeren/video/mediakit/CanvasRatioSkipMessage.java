/*
 * Lazily builds the log line for when changeCanvasRatioByOutputSize is skipped for lack of media
 * clips, with isSave appended.
 */
package com.lormeren.video.mediakit;

import kotlin.jvm.functions.Function0;

public final class CanvasRatioSkipMessage implements Function0 {
    public final boolean isSave;

    public CanvasRatioSkipMessage(boolean isSave) {
        this.isSave = isSave;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "MediaKit:skip changeCanvasRatioByOutputSize, no media clips. isSave=" + this.isSave;
    }
}
