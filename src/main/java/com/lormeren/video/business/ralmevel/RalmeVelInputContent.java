/*
 * Captures a modifier, a UI state, an alpha, a text value, a focus flag and requester, a collapse
 * flag and five callbacks. On each invoke it replays them into RalmeVelInput with the given
 * composer. The values are final, so repeated invokes draw the same text and focus snapshot rather
 * than anything typed since.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls RalmeVelInput later with every captured input-field argument.
 */
public final class RalmeVelInputContent implements Function2 {
    /**
     * Passed straight through as a float; no range is applied here.
     */
    public final float $alpha;
    public final Function1 $action;
    /**
     * Passed as the eleventh argument, between action and onClear.
     */
    public final boolean $collapse$inlined;
    public final FocusRequester $focusRequester;
    public final boolean $isFocused;
    public final Modifier $modifier;
    public final Function0 $onClear;
    public final Function1 $onFocusChange;
    public final Function0 $onToggleClick;
    public final Function1 $onValueChange;
    /**
     * TextFieldValue carries the text together with its selection, so both are frozen at
     * construction.
     */
    public final TextFieldValue $text;
    public final RalmeVelUiState $uiState;

    public RalmeVelInputContent(Modifier modifier, RalmeVelUiState uiState, float alpha, TextFieldValue text, Function1 onValueChange, boolean isFocused, FocusRequester focusRequester, Function1 onFocusChange, Function0 onToggleClick, Function1 action, boolean collapse, Function0 onClear, int changedFlags) {
        this.$modifier = modifier;
        this.$uiState = uiState;
        this.$alpha = alpha;
        this.$text = text;
        this.$onValueChange = onValueChange;
        this.$isFocused = isFocused;
        this.$focusRequester = focusRequester;
        this.$onFocusChange = onFocusChange;
        this.$onToggleClick = onToggleClick;
        this.$action = action;
        this.$collapse$inlined = collapse;
        this.$onClear = onClear;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The flags come from one fixed constant on every invoke, independent of both the incoming
        // changed value and the constructor's changedFlags.
        changed = RecomposeScopeImplKt.updateChangedFlags(1572871);
        // Order must match RalmeVelInput. onValueChange, onFocusChange and action are all
        // Function1, and onToggleClick and onClear are both Function0, so swaps compile silently.
        RalmeVelInputContentKt.RalmeVelInput(this.$modifier, this.$uiState, this.$alpha, this.$text, this.$onValueChange, this.$isFocused, this.$focusRequester, this.$onFocusChange, this.$onToggleClick, this.$action, this.$collapse$inlined, this.$onClear, composer, (int) changed, 0);
        return Unit.INSTANCE;
    }
}
