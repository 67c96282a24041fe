package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

/**
 * Only forwards to MagicBackgroundStateHolder$generateDescription$1$1.logMessage and returns its
 * result.
 */
public final class MagicDescriptionSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return MagicBackgroundStateHolder.classifyFailedLogMessage();
    }
}
