/*
 * Captures a RalmeVelInputContent call so it can run again with a new Composer; unlike the
 * fixed-flag lambdas here, it keeps the caller's changed flags and forwards them.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Calls RalmeVelInputContent again with the state, text value and five callbacks.
 */
public final class RalmeVelInputBarLambda implements Function2 {
    public final RalmeVelUiState state;
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final Function0 onTrimFull;
    public final Function1 onAction;
    /**
     * Changed flags from the first call; invoke ORs in 1 before updateChangedFlags, so a stored 6
     * goes in as 7.
     */
    public final int $changed;

    public RalmeVelInputBarLambda(RalmeVelUiState ralmeVelUiState, TextFieldValue textFieldValue, Function1 function1, Function0 function0, Function0 function02, Function0 function03, Function1 function12, int i) {
        this.state = ralmeVelUiState;
        this.value = textFieldValue;
        this.onValueChange = function1;
        this.onCancel = function0;
        this.onConfirm = function02;
        this.onTrimFull = function03;
        this.onAction = function12;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer is used; the second argument is unboxed and ignored, and it throws if
        // null.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Argument order matters here: onCancel, onConfirm and onTrimFull are all Function0, so
        // swapping them would still compile but wire the wrong actions.
        RalmeVelInputContentKt.RalmeVelInputContent(this.state, this.value, this.onValueChange, this.onCancel, this.onConfirm, this.onTrimFull, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
