/*
 * Reads a Boolean MutableState and returns its negation; a null or non-Boolean value fails at the
 * cast or unboxing.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class NegatedStateReader implements Function0 {
    public final MutableState state;

    public NegatedStateReader(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(!((Boolean)this.state.getValue()).booleanValue());
    }
}
