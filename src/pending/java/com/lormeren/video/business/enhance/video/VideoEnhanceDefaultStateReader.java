/*
 * Zero-argument supplier: variant 0 returns VideoEnhanceStateHolder.readDefaultState's result each
 * time it is invoked, and every other variant returns Unit instead of a state.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceDefaultStateReader implements Function0 {
    public final int variant;

    public VideoEnhanceDefaultStateReader(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return VideoEnhanceStateHolder.readDefaultState();
            default:
                return Unit.INSTANCE;
        }
    }
}
