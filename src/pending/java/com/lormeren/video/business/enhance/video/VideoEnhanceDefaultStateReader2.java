/*
 * Stateless supplier that calls provideEnhanceResult on every invoke and returns its value.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class VideoEnhanceDefaultStateReader2 implements Function0 {
    @Override
    public final Object invoke() {
        return VideoEnhanceStateHolder$enhance$4.provideEnhanceResult();
    }
}
