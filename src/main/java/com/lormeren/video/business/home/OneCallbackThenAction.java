/*
 * Unless mode is 1, this action first passes the Integer 1 to callback, and then it always runs
 * onDone.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OneCallbackThenAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final Function0 onDone;
    public OneCallbackThenAction(int n2, Function0 function0, Function1 function1) {
        this.mode = n2;
        this.callback = function1;
        this.onDone = function0;
    }

    @Override
    public final Object invoke() {
        Object object;
        int n2 = this.mode;
        // The order matters: callback sees 1 before onDone runs, and with mode 1 only onDone runs.
        // The constructor takes onDone before callback, the reverse of the field order.
        if (n2 != 1) {
            object = 1;
            this.callback.invoke(object);
        }
        this.onDone.invoke();
        return Unit.INSTANCE;
    }
}
