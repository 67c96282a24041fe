/*
 * Wraps an optional Function0: invoke runs it only when it is non-null and returns Unit in every
 * case, including a null action.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneOptionalAction implements Function0 {
    public final Function0<Unit> action;

    public FaceTuneOptionalAction(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        Function0<Unit> function0 = this.action;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
