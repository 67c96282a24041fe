/*
 * No-argument function that does nothing and returns Unit.
 */
package com.lormeren.video.business.home;

public final class NoOpAction implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
