/*
 * Returns a fixed log string about an upload on every call. It holds no state.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class EnhanceStateJGetter implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "enhance on uploaded";
    }
}
