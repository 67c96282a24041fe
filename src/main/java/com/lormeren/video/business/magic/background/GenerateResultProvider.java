package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

/**
 * Gives the generate step's progressing log message each time it is invoked.
 */
public final class GenerateResultProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "magic background in PROGRESSING";
    }
}
