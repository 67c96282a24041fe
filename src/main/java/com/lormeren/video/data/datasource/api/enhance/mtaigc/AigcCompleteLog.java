/*
 * Deferred log line for a gateway whose poll failed in the background. It joins the gateway name,
 * status code and task id when invoked.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class AigcCompleteLog implements Function0 {
    public final String gatewayName;
    public final int status;
    public final String taskId;

    public AigcCompleteLog(String gatewayName, int status, String taskId) {
        this.gatewayName = gatewayName;
        this.status = status;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke() {
        int status = this.status;
        String taskId = this.taskId;
        // For example, ("X", 500, "t1") gives "Gateway(X) poll failed in background code=500,
        // await foreground taskId=t1". Null strings print as null.
        return "Gateway(" + gatewayName + ") poll failed in background code=" + status + ", await foreground taskId=" + taskId;
    }
}
