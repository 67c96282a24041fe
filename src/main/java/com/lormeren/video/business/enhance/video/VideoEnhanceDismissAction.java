/*
 * Holds only a variant number fixed at construction; invoke switches on it, but both branches
 * return Unit.INSTANCE, so callers receive Unit whatever variant they pass.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceDismissAction implements Function0 {
    public final int variant;

    public VideoEnhanceDismissAction(int variant) {
        this.variant = variant;
    }

    // Every variant is a no-op callback.
    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
