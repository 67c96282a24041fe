package com.lormeren.video.business.deeplink;

import kotlin.jvm.functions.Function0;

/** The message of the second lambda in DeeplinkStateHolder.parseDeepLink, logged when parsing fails. */
public final class DeeplinkParseFunction implements Function0 {
    @Override
    public final Object invoke() {
        return "Parse deepLink error";
    }
}
