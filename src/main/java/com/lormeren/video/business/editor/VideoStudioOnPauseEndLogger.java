/*
 * Builds the log line for the end of onPause, appending whether the captured screen is being
 * removed at the time the message is requested.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioOnPauseEndLogger implements Function0 {
    public final VideoStudioScreen screen;

    public VideoStudioOnPauseEndLogger(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        return "MediaKit:onPause end, isRemoving=" + this.screen.isRemoving();
    }
}
