/*
 * Log-message supplier capturing an enhance screen, two paths and a media type; on invoke it
 * reports the screen's current task id with the full path strings and media type, printing null
 * values as null.
 */
package com.lormeren.video.business.enhance.video;

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceTaskDebugText implements Function0 {
    public final VideoEnhanceScreen screen;
    public final String sourcePath;
    public final String downloadPath;
    public final MediaType mediaType;

    @Override
    public final Object invoke() {
        return "画质修复-作品集入口: taskId=" + this.screen.getMultiTaskId() + ", sourcePath=" + this.sourcePath + ", downloadPath=" + this.downloadPath + ", mediaType=" + this.mediaType;
    }

    public VideoEnhanceTaskDebugText(VideoEnhanceScreen videoEnhanceScreen, String str, String str2, MediaType mediaType) {
        this.screen = videoEnhanceScreen;
        this.sourcePath = str;
        this.downloadPath = str2;
        this.mediaType = mediaType;
    }
}
