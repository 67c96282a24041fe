/*
 * Stateless supplier returning the same constant destroy-lifecycle log message each time it is
 * invoked.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceDestroyLogger implements Function0 {
    @Override
    public final Object invoke() {
        return "MediaKit:onDestroy";
    }
}
