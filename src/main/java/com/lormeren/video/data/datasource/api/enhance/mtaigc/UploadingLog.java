/*
 * Deferred log line for gateway upload progress, formatted as uploaded/total only when invoked.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class UploadingLog implements Function0 {
    public final long uploadedBytes;
    public final long totalBytes;

    public UploadingLog(long uploadedBytes, long totalBytes) {
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final Object invoke() {
        // For example, 100 and 400 give "Gateway emit Uploading 100/400".
        return "Gateway emit Uploading " + uploadedBytes + "/" + totalBytes;
    }
}
