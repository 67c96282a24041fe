/*
 * Stateless supplier returning VideoEnhanceStateHolder.readSessionState's result, fetched again on
 * every invoke.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceSessionStateReader implements Function0 {
    @Override
    public final Object invoke() {
        return VideoEnhanceStateHolder.readSessionState();
    }
}
