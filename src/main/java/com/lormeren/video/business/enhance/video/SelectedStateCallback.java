/*
 * Turns an Integer index into a SelectedState and hands it to the wrapped callback.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectedStateCallback implements Function1 {
    public final Function1 onSelect;

    public SelectedStateCallback(Function1 function1) {
        this.onSelect = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int it = ((Integer) obj).intValue();
        // 0 maps to Left and 1 maps to Right. Any other value, such as -1 or 2, maps to None.
        SelectedState selectedState = it != 0 ? it != 1 ? SelectedState.None : SelectedState.Right : SelectedState.Left;
        Function1 function1 = this.onSelect;
        function1.invoke(selectedState);
        return Unit.INSTANCE;
    }
}
