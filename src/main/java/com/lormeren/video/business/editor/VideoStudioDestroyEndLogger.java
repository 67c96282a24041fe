/*
 * Builds a log message marking the end of MediaKit destruction, including whether the captured
 * screen is being removed at the moment the supplier is invoked.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioDestroyEndLogger implements Function0 {
    public final VideoStudioScreen screen;

    public VideoStudioDestroyEndLogger(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        return "MediaKit:onPause start,isRemoving=" + this.screen.isRemoving() + ", MediaKit destroy end";
    }
}
