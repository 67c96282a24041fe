/*
 * Supplies a new, empty HashMap from Integer to String on each invoke.
 */
package com.lormeren.video.business.makeup;

import kotlin.jvm.functions.Function0;

public final class StateGetterB implements Function0 {
    @Override
    public final Object invoke() {
        return new java.util.HashMap<Integer, String>();
    }
}
