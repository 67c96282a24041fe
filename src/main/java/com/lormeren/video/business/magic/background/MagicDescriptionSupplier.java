package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

/**
 * The log message of generateDescription's failed image classification
 * (MagicBackgroundStateHolder).
 */
public final class MagicDescriptionSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "getImageClassification failed";
    }
}
