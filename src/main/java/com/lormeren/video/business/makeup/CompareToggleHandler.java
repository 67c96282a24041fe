/*
 * Handles the compare toggle by writing the new Boolean into the shared MutableState and then
 * passing the same value to the screen state holder's compare method.
 */
package com.lormeren.video.business.makeup;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompareToggleHandler implements Function1 {
    public final MakeupScreen screen;
    public final MutableState state;

    public CompareToggleHandler(MakeupScreen screen, MutableState state) {
        this.screen = screen;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean isCompare = ((Boolean) obj).booleanValue();
        // The state is written before compare runs, so the stored value is already updated even if
        // compare throws.
        this.state.setValue(Boolean.valueOf(isCompare));
        MakeupScreen.Companion makeupRoute = MakeupScreen.Companion;
        this.screen.getStateHolder().compare(isCompare);
        return Unit.INSTANCE;
    }
}
