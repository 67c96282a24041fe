/*
 * Lazy message supplier: each invoke returns the same fixed String about the store fallback, typed
 * as Object.
 */
package com.lormeren.video.dialog;

import kotlin.jvm.functions.Function0;

public final class GooglePlayFallbackMessage implements Function0 {
    public GooglePlayFallbackMessage() {
    }

    @Override
    public final Object invoke() {
        // Reading the route first loads ForcedUpgradeDialog's class.
        Object unused = ForcedUpgradeDialog.Companion.getROUTE();
        return "Google Play unavailable, store url opened by fallback";
    }
}
