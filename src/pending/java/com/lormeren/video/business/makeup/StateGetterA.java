package com.lormeren.video.business.makeup;

import kotlin.jvm.functions.Function0;

public final class StateGetterA implements Function0 {
    @Override
    public final Object invoke() {
        // Calls createMediaKitHelper on every invoke. Nothing is cached here.
        return MakeupStateHolder.createMediaKitHelper();
    }
}
