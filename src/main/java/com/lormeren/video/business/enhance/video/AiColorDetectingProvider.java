/*
 * Supplies a fixed log message, returned on every invoke, saying that AI color detecting has
 * ended.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class AiColorDetectingProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "startAiColorDetecting end";
    }
}
