/*
 * Sets the captured Boolean state to true when invoked. Calling it again leaves the state true,
 * and Compose readers of that state recompose on the change.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetDialogVisibleTrueAction implements Function0 {
    public final MutableState<Boolean> visibleState;

    @Override
    public final Object invoke() {
        visibleState.setValue(true);
        return Unit.INSTANCE;
    }

    public SetDialogVisibleTrueAction(MutableState<Boolean> visibleState) {
        this.visibleState = visibleState;
    }
}
