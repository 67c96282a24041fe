/*
 * Returns the same fixed log message string on each call. It holds no state.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class AiRepairColorDetectingGetter implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "startAiColorDetecting success";
    }
}
