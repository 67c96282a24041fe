/*
 * Deferred log line for a background download failure, built from the task name, the host and the
 * exception's message.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class DownloadFailedLog implements Function0 {
    public final String taskName;
    public final String host;
    public final Exception exception;

    public DownloadFailedLog(String taskName, String host, Exception exception) {
        this.taskName = taskName;
        this.host = host;
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        String message = exception.getMessage();
        // A null exception message becomes an empty string, so the line ends with "ex=" and no
        // text after it, rather than "ex=null".
        String exceptionMessage = message == null ? "" : message;
        return taskName + " download failed in background, await foreground host=" + host + " ex=" + exceptionMessage;
    }
}
