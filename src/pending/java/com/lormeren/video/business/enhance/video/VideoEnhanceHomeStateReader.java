/*
 * Zero-argument supplier whose variant picks the source: variant 0 returns
 * VideoEnhanceStateHolder.provideEnhanceState, and any other variant returns
 * HomeScreen.provideHomeState, each fetched afresh per invoke.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.home.HomeScreen;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceHomeStateReader implements Function0 {
    public final int variant;

    public VideoEnhanceHomeStateReader(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return VideoEnhanceStateHolder.provideEnhanceState();
            default:
                return HomeScreen.provideHomeState();
        }
    }
}
