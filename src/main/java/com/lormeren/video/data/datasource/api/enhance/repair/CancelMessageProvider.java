/*
 * Builds nothing until invoked; each invoke passes the stored code, the "cancel:" prefix, a "-"
 * argument and the tag to MessageFormatter.format and returns the result.
 */
package com.lormeren.video.data.datasource.api.enhance.repair;

import HashHelpers.MessageFormatter;

import kotlin.jvm.functions.Function0;

public final class CancelMessageProvider implements Function0 {
    public final int code;
    public final String tag;

    public CancelMessageProvider(int i, String str) {
        this.code = i;
        this.tag = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MessageFormatter.format(this.code, "cancel:", "-", this.tag);
    }
}
