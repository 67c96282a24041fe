package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

/**
 * Builds the resume log text only when invoked, so the cost is paid only when the message is
 * requested.
 */
public final class EraserMediaResumeLogger implements Function0 {
    public final EraserVideoScreen videoScreen;

    public EraserMediaResumeLogger(EraserVideoScreen eraserVideoScreen) {
        this.videoScreen = eraserVideoScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserVideoScreen eraserVideoScreen = this.videoScreen;
        // Fields are read at call time. hasListener is true exactly when mediaLifecycle is
        // non-null.
        return "mediaLifecycle onResume hasListener=" + (eraserVideoScreen.mediaLifecycle != null) + " attached=" + eraserVideoScreen.lifecycleAttached;
    }
}
