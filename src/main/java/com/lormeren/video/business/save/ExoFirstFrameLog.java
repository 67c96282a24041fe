/*
 * Supplies a fixed first-frame log message, built only when invoked.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class ExoFirstFrameLog implements Function0 {

    @Override
    public final Object invoke() {
        return "[Exo] onRenderedFirstFrame";
    }
}
