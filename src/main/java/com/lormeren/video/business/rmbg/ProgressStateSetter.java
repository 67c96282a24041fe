/*
 * Converts the argument with ComposeJvm.intSizeWidth and stores the resulting Integer in a Compose
 * state, returning Unit.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.composable.ComposeJvm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressStateSetter implements Function1 {
    public final MutableState valueState;

    public ProgressStateSetter(MutableState valueState) {
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Upper 32 bits of the packed value.
        Integer integer = ComposeJvm.intSizeWidth(obj);
        // Whatever intSizeWidth returns is stored as is, with no range check.
        this.valueState.setValue(integer);
        return Unit.INSTANCE;
    }
}
