/*
 * Stateless action that returns Unit on every call and has no effects.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitSupplier implements Function0 {


    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
