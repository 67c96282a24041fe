package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.A_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler that passes the captured pointer modifier, selection callback and selected state
 * to AirVidHomeScreenViewKt$MediaSelector$6$2$1$1.handleClick, and returns its result.
 */
public final class MediaSelectorLambda implements Function0 {
    public final A_2 pointerModifier;
    public final Function1 onSelect;
    public final MutableState selectedState;

    public MediaSelectorLambda(A_2 pointerModifier, Function1 onSelect, MutableState selectedState) {
        this.pointerModifier = pointerModifier;
        this.onSelect = onSelect;
        this.selectedState = selectedState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1 onSelect = this.onSelect;
        MutableState selectedState = this.selectedState;
        return AirVidHomeScreenViewKt$MediaSelector$6$2$1$1.handleClick(this.pointerModifier, onSelect, selectedState);
    }
}
