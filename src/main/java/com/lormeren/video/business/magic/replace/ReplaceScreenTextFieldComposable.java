/*
 * Captures every argument of one MagicTextField call and replays them with the composer when
 * Compose invokes it. These are the value and its change callback, modifier, enabled switch, text
 * style, placeholder slot, visual transformation, keyboard options and actions, line limit,
 * interaction source, shape and colours. The class adds no behaviour and only lets the text field
 * be composed again with the same inputs.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReplaceScreenTextFieldComposable implements Function2 {
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    /**
     * enabled is forwarded as given, and any disabled look or input blocking is left to
     * MagicTextField.
     */
    public final boolean enabled;
    public final TextStyle textStyle;
    public final Function2 placeholder;
    public final VisualTransformation visualTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActions keyboardActions;
    /**
     * maxLines is forwarded unchanged, and no lower or upper bound is checked here.
     */
    public final int maxLines;
    public final MutableInteractionSource interactionSource;
    public final Shape shape;
    public final TextFieldColors colors;
    public final int changedFlags;

    public ReplaceScreenTextFieldComposable(TextFieldValue value, Function1 onValueChange, Modifier modifier, boolean enabled, TextStyle textStyle, Function2 placeholder, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, int maxLines, MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, int changedFlags) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.placeholder = placeholder;
        this.visualTransformation = visualTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.maxLines = maxLines;
        this.interactionSource = interactionSource;
        this.shape = shape;
        this.colors = colors;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The argument order must match MagicTextField. The stored changedFlags get their lowest
        // bit set and pass through updateChangedFlags, and two literal zeros follow. The changed
        // argument of invoke is unused.
        MagicReplaceScreenViewKt.MagicTextField(this.value, this.onValueChange, this.modifier, this.enabled, this.textStyle, this.placeholder, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.maxLines, this.interactionSource, this.shape, this.colors, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 0, 0);
        return Unit.INSTANCE;
    }
}
