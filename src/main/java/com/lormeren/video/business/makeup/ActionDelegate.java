/*
 * Wraps a no-argument callback as a raw Function0 whose invoke runs the callback and then returns
 * Unit.INSTANCE.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDelegate implements Function0 {
    public final Function0<Unit> onAction;

    public ActionDelegate(Function0<Unit> onAction) {
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        this.onAction.invoke();
        return Unit.INSTANCE;
    }
}
