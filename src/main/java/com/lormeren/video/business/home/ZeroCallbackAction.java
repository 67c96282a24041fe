/*
 * Passes the Integer 0 to its callback when count is non-zero, and otherwise does nothing.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ZeroCallbackAction implements Function0 {
    public final int count;
    public final Function1 callback;
    public ZeroCallbackAction(int n2, Function1 function1) {
        this.count = n2;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        Object object;
        int n2 = this.count;
        // With count 0 the callback is never called. Any other count, negative included, triggers
        // exactly one call with 0, whatever its value.
        if (n2 != 0) {
            object = 0;
            this.callback.invoke(object);
        }
        return Unit.INSTANCE;
    }
}
