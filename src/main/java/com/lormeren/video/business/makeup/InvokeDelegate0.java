/*
 * Wraps a dismiss callback as a raw Function0, so each invoke runs the callback once and returns
 * Unit.INSTANCE.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeDelegate0 implements Function0 {
    public final Function0<Unit> onDismiss;

    public InvokeDelegate0(Function0<Unit> onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke() {
        this.onDismiss.invoke();
        return Unit.INSTANCE;
    }
}
