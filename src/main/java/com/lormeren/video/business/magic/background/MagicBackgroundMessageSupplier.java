/*
 * Supplies one of two fixed log messages, picked by a variant set at construction. Variant 0 gives
 * the magic background error text, and any other value gives the processing text.
 */
package com.lormeren.video.business.magic.background;

import kotlin.jvm.functions.Function0;

public final class MagicBackgroundMessageSupplier implements Function0 {
    public final int variant;

    public MagicBackgroundMessageSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (variant) {
            case 0:
                return "something error during magic background.";
            default:
                return "Processing :34";
        }
    }
}
