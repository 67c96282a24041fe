/*
 * Adapts a one-argument callback into a no-argument function that always calls it with
 * Boolean.TRUE and returns Unit.
 */
package com.lormeren.video.business.home;

public final class BooleanTrueAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1 callback;

    public BooleanTrueAction(kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        this.callback.invoke(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
