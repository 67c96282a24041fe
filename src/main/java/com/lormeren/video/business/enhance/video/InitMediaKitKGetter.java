/*
 * Returns a fixed log line marking the end of MediaKitHelper initialisation, unchanged between
 * calls.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

public final class InitMediaKitKGetter implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "MediaKit:initMediaKit MediaKitHelper init end";
    }
}
