package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function0;

/**
 * Only forwards to HomeLaunchPaywallTask.getWaitingMessage and returns its result unchanged.
 */
public final class HomeCreateSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HomeLaunchPaywallTask.getWaitingMessage();
    }
}
