/*
 * Builds the log line for the start of onPause and MediaKit teardown, including the captured
 * screen's isRemoving flag as read when the message is requested.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioOnPauseLogger implements Function0 {
    public final VideoStudioScreen screen;

    public VideoStudioOnPauseLogger(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        return "MediaKit:onPause start,isRemoving=" + this.screen.isRemoving() + ", MediaKit start destroy";
    }
}
