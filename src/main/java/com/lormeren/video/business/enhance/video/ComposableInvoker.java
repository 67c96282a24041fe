/*
 * Compose content lambda that renders AiRepairHeader with two stored callbacks, using the Composer
 * it receives as its first argument.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
    /**
     * Passed as the header's first callback, so the order of the two fields must follow
     * AiRepairHeader's parameters.
     */
    public final Function0 firstAction;
    public final Function0 secondAction;

    public ComposableInvoker(Function0 function0, Function0 function02, int flags) {
        this.firstAction = function0;
        this.secondAction = function02;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        Composer composer = (Composer) object;
        ((Number) obj).intValue();
        // The changed mask is rebuilt from the constant 1 through updateChangedFlags rather than
        // taken from the int argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        AiRepairScreenKt.AiRepairHeader(this.firstAction, this.secondAction, composer, changed);
        return Unit.INSTANCE;
    }
}
