/*
 * Deferred log line for a named gateway's uploaded count, printed over a fixed 10000.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class UploadingShortLog implements Function0 {
    public final String gatewayName;
    public final long uploadedBytes;

    public UploadingShortLog(String gatewayName, long uploadedBytes) {
        this.gatewayName = gatewayName;
        this.uploadedBytes = uploadedBytes;
    }

    @Override
    public final Object invoke() {
        // For example, ("G", 42) gives "Gateway(G) emit Uploading 42/10000". A null name prints as
        // null.
        return "Gateway(" + gatewayName + ") emit Uploading " + uploadedBytes + "/10000";
    }
}
