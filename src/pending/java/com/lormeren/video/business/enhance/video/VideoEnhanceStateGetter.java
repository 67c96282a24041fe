/*
 * Stateless supplier returning VideoEnhanceStateHolder.provideState's result, fetched again on
 * every invoke.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceStateGetter implements Function0 {
    @Override
    public final Object invoke() {
        return VideoEnhanceStateHolder.provideState();
    }
}
