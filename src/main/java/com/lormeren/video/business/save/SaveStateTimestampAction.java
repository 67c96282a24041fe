/*
 * Adapts SaveStateHolder.onMtPlayerPrepared to a one-argument function: it casts the incoming
 * value to Long, passes it with the bound holder, and returns the result.
 */
package com.lormeren.video.business.save;

import kotlin.jvm.functions.Function1;

public final class SaveStateTimestampAction implements Function1 {
    public final SaveStateHolder holder;

    public SaveStateTimestampAction(SaveStateHolder holder) {
        this.holder = holder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        return SaveStateHolder.onMtPlayerPrepared((Long) value, this.holder);
    }
}
