package com.lormeren.video.business.deeplink;

import kotlin.jvm.functions.Function0;

/** Delegates to a static helper of the second lambda in DeeplinkStateHolder.parseDeepLink. */
public final class DeeplinkParseFunction implements Function0 {
    @Override
    public final Object invoke() {
        // Each call returns whatever the helper produces at that moment; nothing is cached here.
        return DeeplinkStateHolder$parseDeepLink$2.message();
    }
}
