package com.lormeren.video.business.home;

import kotlin.jvm.functions.Function0;

/**
 * Only forwards to HomeScreen$onCreate$4.logMessage and returns its result unchanged.
 */
public final class HomeCreateSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return HomeScreen$onCreate$4.logMessage();
    }
}
