package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Invokes the selection callback with the enhance type currently held by the captured state.
 */
public final class GuideSelectedTypeAction implements Function0 {
    public final Function1 onSelect;
    public final MutableState state;

    public GuideSelectedTypeAction(Function1 onSelect, MutableState state) {
        this.onSelect = onSelect;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // The state is read at click time, not at construction, so the callback gets the latest
        // value. The state must hold an EnhanceType or null.
        EnhanceType value = (EnhanceType) this.state.getValue();
        this.onSelect.invoke(value);
        return Unit.INSTANCE;
    }
}
