/*
 * Holds the arguments of a ProcessingSheet call so Compose can run it again: invoke takes the
 * Composer, ignores the Integer, and replays the call with the stored list, callbacks and
 * modifier.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelBottomContentLambda implements Function2 {
    public final List steps;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final Modifier $modifier;

    public RalmeVelBottomContentLambda(List list, Function0 function0, Function0 function02, Modifier composeModifier, int i) {
        this.steps = list;
        this.onCancel = function0;
        this.onConfirm = function02;
        this.$modifier = composeModifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The cast fails unless the first argument is a Composer, and unboxing the second argument
        // throws if it is null.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are the constant 1 passed through updateChangedFlags, not taken from any
        // stored value.
        RalmeVelScreenKt.ProcessingSheet(this.steps, this.onCancel, this.onConfirm, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
