/*
 * Produces a log line for a completed background result, built only when the message is actually
 * requested.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.data.repository.magic.MagicResult;

import kotlin.jvm.functions.Function0;

public final class BackgroundFinishedDescription implements Function0<Object> {
    public final MagicResult.Completed result;

    public BackgroundFinishedDescription(MagicResult.Completed result) {
        this.result = result;
    }

    @Override public final Object invoke() {
        // Relies on MagicResult.Completed.toString(). A null result prints as "null" instead of
        // throwing.
        return "magic background in Finished:" + result;
    }
}
