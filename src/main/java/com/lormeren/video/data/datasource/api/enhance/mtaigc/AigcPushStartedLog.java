/*
 * Deferred log line naming the gateway that emitted AigcPushStarted. The string is built only when
 * invoke runs, and a null name prints as null.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class AigcPushStartedLog implements Function0 {
    public final String gatewayName;

    public AigcPushStartedLog(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    @Override
    public final Object invoke() {
        return "Gateway(" + gatewayName + ") emit AigcPushStarted (SDK onAigcPushStart)";
    }
}
