/*
 * Log-message supplier capturing a screen and two optional paths; the message reports the screen's
 * task id, read at invoke time, and only whether each path is non-null, never the path text.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceNonWorkLogger implements Function0 {
    public final VideoEnhanceScreen screen;
    public final String sourcePath;
    public final String downloadPath;

    @Override
    public final Object invoke() {
        return "画质修复-非作品集入口: taskId=" + this.screen.getMultiTaskId() + ", hasSourcePath=" + (this.sourcePath != null) + ", hasDownloadPath=" + (this.downloadPath != null);
    }

    public VideoEnhanceNonWorkLogger(VideoEnhanceScreen videoEnhanceScreen, String str, String str2) {
        this.screen = videoEnhanceScreen;
        this.sourcePath = str;
        this.downloadPath = str2;
    }
}
