/*
 * Deferred log line for a named gateway's upload progress. It prints the float progress, then
 * totalBytes over a fixed 10000.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class UploadProgressLog implements Function0<String> {
    public final String gatewayName;
    public final float progress;
    public final long totalBytes;

    /**
     * The parameter order is totalBytes, name, progress, which differs from the field order.
     */
    public UploadProgressLog(long totalBytes, String gatewayName, float progress) {
        this.gatewayName = gatewayName;
        this.progress = progress;
        this.totalBytes = totalBytes;
    }

    @Override
    public final String invoke() {
        // For example, (2500, "G", 0.25f) gives "Gateway(G) emit Uploading 0.25 2500/10000".
        return "Gateway(" + gatewayName + ") emit Uploading " + progress + " " + totalBytes + "/10000";
    }
}
