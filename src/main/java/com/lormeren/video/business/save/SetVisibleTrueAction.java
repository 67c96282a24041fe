/*
 * Sets the shared visibility state to true on each invoke; repeated calls have no further effect
 * because the value stays true.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetVisibleTrueAction implements Function0 {
    public final MutableState<Boolean> visibleState;

    @Override
    public final Object invoke() {
        visibleState.setValue(true);
        return Unit.INSTANCE;
    }

    public SetVisibleTrueAction(MutableState<Boolean> visibleState) {
        this.visibleState = visibleState;
    }
}
