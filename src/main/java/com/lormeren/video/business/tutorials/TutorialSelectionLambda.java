/*
 * Binds one fixed index to a selection callback so it can be passed where a no-argument click
 * handler is expected.
 */
package com.lormeren.video.business.tutorials;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Reports the captured index to the selection callback
public final class TutorialSelectionLambda implements Function0 {
    public final int $index;
    public final Function1<Integer, Unit> $onSelect;

    public TutorialSelectionLambda(Function1<? super Integer, Unit> function1, int i) {
        this.$onSelect = (Function1<Integer, Unit>) function1;
        this.$index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each call boxes the index and invokes the callback again, so repeated clicks report the
        // same index each time.
        this.$onSelect.invoke(Integer.valueOf(this.$index));
        return Unit.INSTANCE;
    }
}
