/*
 * Stores the arguments of a PromptTextField call (modifier, text value, change callback, focus
 * requester, enabled flag and action callback) and replays that call on invoke with the Composer
 * it is handed.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputFieldLambda implements Function2 {
    public final Modifier modifier;
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final FocusRequester focusRequester;
    public final boolean enabled;
    public final Function1 onAction;
    /**
     * The caller's changed flags; invoke sets their lowest bit before updateChangedFlags, so 0
     * becomes 1 and 4 becomes 5.
     */
    public final int $changed;

    public RalmeVelInputFieldLambda(Modifier composeModifier, TextFieldValue textFieldValue, Function1 function1, FocusRequester focusRequester, boolean z, Function1 function12, int i) {
        this.modifier = composeModifier;
        this.value = textFieldValue;
        this.onValueChange = function1;
        this.focusRequester = focusRequester;
        this.enabled = z;
        this.onAction = function12;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer or the cast throws; the Integer is only unboxed,
        // so a null throws.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        RalmeVelInputContentKt.PromptTextField(this.modifier, this.value, this.onValueChange, this.focusRequester, this.enabled, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
