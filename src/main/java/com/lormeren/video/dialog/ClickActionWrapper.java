/*
 * Zero-argument action that forwards each call to the wrapped onClick and then returns Unit,
 * whatever that callback returns.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickActionWrapper implements Function0<Unit> {
    public final Function0<Unit> $onClick;

    public ClickActionWrapper(Function0<Unit> onClick) {
        this.$onClick = onClick;
    }

    @Override
    public final Unit invoke() {
        this.$onClick.invoke();
        return Unit.INSTANCE;
    }
}
