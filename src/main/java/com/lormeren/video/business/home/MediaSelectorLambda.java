/*
 * A zero-argument callback that keeps three values from construction: a pointer input scope, a
 * one-argument callback and a mutable state. It keeps no other state, so every call hands the same
 * three objects to the drag handler's companion and then returns Unit.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler that passes the captured pointer modifier, selection callback and selected state
 * to MediaSelectorDragHandler.onDragScrollEnd.
 */
public final class MediaSelectorLambda implements Function0<kotlin.Unit> {
    public final PointerInputScope pointerModifier;
    public final Function1 onSelect;
    public final MutableState selectedState;

    public MediaSelectorLambda(PointerInputScope pointerModifier, Function1 onSelect, MutableState selectedState) {
        this.pointerModifier = pointerModifier;
        this.onSelect = onSelect;
        this.selectedState = selectedState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final kotlin.Unit invoke() {
        Function1 onSelect = this.onSelect;
        MutableState selectedState = this.selectedState;
        // The handler receives the values in the order scope, callback, state. Because all three
        // are fixed at construction, repeated calls act on the same state object rather than on a
        // fresh one.
        MediaSelectorDragHandler.Companion.onDragScrollEnd(this.pointerModifier, onSelect, selectedState);
        return kotlin.Unit.INSTANCE;
    }
}
