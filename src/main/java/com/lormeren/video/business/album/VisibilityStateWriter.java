/*
 * Callback that stores the Boolean it receives into a MutableState; a null or non-Boolean argument
 * fails at the cast or unboxing before the state changes.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VisibilityStateWriter implements Function1 {
    public final MutableState state;

    public VisibilityStateWriter(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        boolean visible = ((Boolean)value).booleanValue();
        this.state.setValue(Boolean.valueOf(visible));
        return Unit.INSTANCE;
    }
}
