/*
 * Captures a path and a duration so SaveStateHolder.fallbackToMtMessage can be called later; that
 * call takes the duration first, then the path.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function0;

public final class SaveStateNameFunction implements Function0 {
    public final String path;
    public final long durationMs;

    @Override
    public final Object invoke() {
        return SaveStateHolder.fallbackToMtMessage(this.durationMs, this.path);
    }

    public SaveStateNameFunction(String path, long durationMs) {
        this.path = path;
        this.durationMs = durationMs;
    }
}
