/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeTrueAction implements Function0 {
    public final Function1<Boolean, Unit> onResult;

    public InvokeTrueAction(Function1<? super Boolean, Unit> function1) {
        // The unchecked cast narrows the wildcard type. It holds here because the callback only
        // ever receives Boolean.TRUE.
        this.onResult = (Function1<Boolean, Unit>) function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.onResult.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
