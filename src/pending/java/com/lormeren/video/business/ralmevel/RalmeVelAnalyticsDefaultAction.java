package com.lormeren.video.business.ralmevel;

import provider.Provider;

import kotlin.jvm.functions.Function0;

/**
 * Calls Provider.create(false) again on every invocation.
 */
public final class RalmeVelAnalyticsDefaultAction implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Provider.INSTANCE.getClass();
        return Provider.create(false);
    }
}
