/*
 * Builds a log label from the captured SelectedState: "onSelectorChanged:" followed by the state's
 * toString, or by "null" when the state is null.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.composable.SelectedState;

import kotlin.jvm.functions.Function0;

public final class SelectorChangeLabel implements Function0 {
    public final SelectedState selectedState;

    public SelectorChangeLabel(SelectedState selectedState) {
        this.selectedState = selectedState;
    }

    @Override
    public final Object invoke() {
        SelectedState state = this.selectedState;
        return "onSelectorChanged:" + state;
    }
}
