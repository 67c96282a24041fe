/*
 * Defers building the release log line until it is invoked; a null reason prints as "reason=null".
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class ReleaseReasonLog implements Function0 {
    public final String reason;

    @Override
    public final Object invoke() {
        return "[MT] release reason=" + this.reason;
    }

    public ReleaseReasonLog(String reason) {
        this.reason = reason;
    }
}
