/*
 * Deferred log line whose wording is chosen by kind, with the same stored id appended in every
 * case.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc;

import kotlin.jvm.functions.Function0;

public final class PollStartOrBlockLog implements Function0 {
    public final int kind;
    public final String msgOrTaskId;

    /**
     * The constructor takes the id first and the kind second.
     */
    public PollStartOrBlockLog(String msgOrTaskId, int kind) {
        this.kind = kind;
        this.msgOrTaskId = msgOrTaskId;
    }

    @Override
    public final Object invoke() {
        String msgOrTaskId;
        String prefix;
        // Kind 0 gives the AI Repair PollStart text followed by a msgId. Any other kind gives the
        // offline people-removal transfer-blocked text followed by a taskId.
        switch (kind) {
            case 0:
                msgOrTaskId = this.msgOrTaskId;
                prefix = "Gateway(AI Repair) emit PollStart msgId=";
                break;
            default:
                msgOrTaskId = this.msgOrTaskId;
                prefix = "transfer blocked for offline people-removal taskId=";
                break;
        }
        return prefix + msgOrTaskId;
    }
}
