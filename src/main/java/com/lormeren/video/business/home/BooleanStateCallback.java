/*
 * Each invoke passes the Boolean held in a Compose MutableState to a one-argument callback and
 * returns Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanStateCallback implements Function0 {
    public final Function1 onValueChange;
    public final androidx.compose.runtime.MutableState valueState;

    public BooleanStateCallback(Function1 onValueChange, androidx.compose.runtime.MutableState valueState) {
        this.onValueChange = onValueChange;
        this.valueState = valueState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The state is read when invoke runs, not when the object is built, so the callback sees
        // the latest value; a non-Boolean value throws ClassCastException at the cast.
        this.onValueChange.invoke((Boolean) this.valueState.getValue());
        return Unit.INSTANCE;
    }
}
