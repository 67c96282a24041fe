package com.lormeren.video.basic;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier; each call returns whatever BasicScreen.emptyCallback produces.
 */
public final class BasicStateSupplier implements Function0 {

    @Override
    public final Object invoke() {
        return BasicScreen.emptyCallback();
    }
}
