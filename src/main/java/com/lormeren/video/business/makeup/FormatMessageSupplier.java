/*
 * Builds the player save failure log message on demand: each invoke passes the stored type and
 * code with two literal label fragments to MessageFormatter.format and returns its result.
 */
package com.lormeren.video.business.makeup;

import HashHelpers.MessageFormatter;

import kotlin.jvm.functions.Function0;

public final class FormatMessageSupplier implements Function0 {
    public final int type;
    public final int code;

    public FormatMessageSupplier(int type, int code) {
        this.type = type;
        this.code = code;
    }

    @Override
    public final Object invoke() {
        return MessageFormatter.format(this.type, this.code, "onPlayerSaveFailed type = ", ", code = ");
    }
}
