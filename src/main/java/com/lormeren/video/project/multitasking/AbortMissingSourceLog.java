/*
 * Builds, on each invoke, a log message for an abort caused by missing source media, naming the
 * media's download path and the process id.
 */
package com.lormeren.video.project.multitasking;

import app.media.task.MediaMsg;


import kotlin.jvm.functions.Function0;

public final class AbortMissingSourceLog implements Function0 {
    public final MediaMsg media;
    public final String processId;

    public AbortMissingSourceLog(MediaMsg mediaMsg, String str) {
        this.media = mediaMsg;
        this.processId = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MediaMsg mediaMsg = this.media;
        return "abort: source missing downloadPath=" + mediaMsg.getDownloadPath() + " processId=" + this.processId;
    }
}
