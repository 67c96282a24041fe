/*
 * Zero-argument callback keyed by a variant number; both switch branches return Unit.INSTANCE, so
 * invoking any variant changes nothing and returns Unit.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceNoopAction implements Function0 {
    public final int variant;

    public VideoEnhanceNoopAction(int variant) {
        this.variant = variant;
    }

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
