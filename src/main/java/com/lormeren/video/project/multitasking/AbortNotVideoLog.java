/*
 * Builds, on each invoke, a log message for an abort caused by a media type other than VIDEO,
 * showing the actual media type and the process id.
 */
package com.lormeren.video.project.multitasking;

import app.media.task.MediaMsg;

import kotlin.jvm.functions.Function0;

public final class AbortNotVideoLog implements Function0 {
    public final MediaMsg media;
    public final String processId;

    public AbortNotVideoLog(MediaMsg mediaMsg, String str) {
        this.media = mediaMsg;
        this.processId = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "abort: mediaType not VIDEO=" + this.media.getMediaType() + " processId=" + this.processId;
    }
}
