package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

/**
 * Defers to the generate step's logMessage each time it is invoked.
 */
public final class GenerateResultProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MagicBackgroundStateHolder.progressingLogMessage();
    }
}
