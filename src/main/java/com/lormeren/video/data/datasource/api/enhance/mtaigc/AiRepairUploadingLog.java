/*
 * Deferred log line for AI Repair upload progress. The text is built only when invoked.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class AiRepairUploadingLog implements Function0 {
    public final long uploadedBytes;
    public final long totalBytes;

    public AiRepairUploadingLog(long uploadedBytes, long totalBytes) {
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final Object invoke() {
        // For example, 512 and 2048 give "Gateway(AI Repair) emit Uploading 512/2048".
        return "Gateway(AI Repair) emit Uploading " + uploadedBytes + "/" + totalBytes;
    }
}
