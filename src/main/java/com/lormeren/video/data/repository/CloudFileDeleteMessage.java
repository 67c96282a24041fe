/*
 * Holds a cloud storage path and a deletion flag, and builds a log line from both only when invoke
 * is called, so building the message costs nothing until it is needed.
 */
package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

public final class CloudFileDeleteMessage implements Function0 {
    public final String path;
    public final boolean deleted;

    public CloudFileDeleteMessage(String str, boolean z) {
        this.path = str;
        this.deleted = z;
    }

    @Override
    public final Object invoke() {
        return "Delete cloud storage file: path = " + this.path + ", deleted = " + this.deleted;
    }
}
