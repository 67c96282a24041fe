package com.lormeren.video.basic;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier: BasicScreen's default onGranted callback, which does nothing.
 */
public final class BasicStateSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
