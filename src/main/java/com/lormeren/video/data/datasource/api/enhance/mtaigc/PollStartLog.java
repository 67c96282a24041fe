/*
 * Deferred log line reporting that the named gateway emitted PollStart for a message id. It is
 * formatted only when invoke runs.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class PollStartLog implements Function0 {
    public final String gatewayName;
    public final String msgId;

    public PollStartLog(String gatewayName, String msgId) {
        this.gatewayName = gatewayName;
        this.msgId = msgId;
    }

    @Override
    public final Object invoke() {
        return "Gateway(" + gatewayName + ") emit PollStart msgId=" + msgId;
    }
}
