/*
 * Supplies a fixed error message for failures during image classification, returned each time the
 * lambda is invoked.
 */
package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

public final class ClassifyErrorMessageProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "something error during classifyImage.";
    }
}
