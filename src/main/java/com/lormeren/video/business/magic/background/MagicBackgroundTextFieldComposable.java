/*
 * Captures every argument of a MagicTextField call, including its changed and default bit masks.
 * It replays that call with a given composer so the text field can recompose on its own. Both
 * changed masks go through updateChangedFlags before use, and the first also gets its lowest bit
 * set.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundTextFieldComposable implements Function2 {
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Modifier modifier;
    public final boolean enabled;
    public final androidx.compose.ui.text.TextStyle textStyle;
    public final Function2 placeholder;
    public final androidx.compose.ui.text.input.VisualTransformation visualTransformation;
    public final androidx.compose.foundation.text.KeyboardOptions keyboardOptions;
    public final androidx.compose.foundation.text.KeyboardActions keyboardActions;
    public final int maxLines;
    public final androidx.compose.foundation.interaction.MutableInteractionSource interactionSource;
    public final Shape shape;
    public final TextFieldColors colors;
    /**
     * changed and changed1 are forwarded as the two changed masks, and defaults as the default
     * mask. They are stored raw and adjusted only in invoke, so each replay derives the same
     * flags.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public MagicBackgroundTextFieldComposable(TextFieldValue value, Function1 onValueChange, Modifier modifier, boolean enabled, androidx.compose.ui.text.TextStyle textStyle, Function2 placeholder, androidx.compose.ui.text.input.VisualTransformation visualTransformation, androidx.compose.foundation.text.KeyboardOptions keyboardOptions, androidx.compose.foundation.text.KeyboardActions keyboardActions, int maxLines, androidx.compose.foundation.interaction.MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, int changed, int changed1, int defaults) {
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
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // ORing in 1 sets the lowest bit of the first mask, which marks the replayed call to
        // recompose rather than skip. The second mask is forwarded without that bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // defaults is passed unchanged, so parameters marked for default in the captured call get
        // their defaults again on replay.
        MagicBackgroundScreenViewKt.MagicTextField(this.value, this.onValueChange, this.modifier, this.enabled, this.textStyle, this.placeholder, this.visualTransformation, this.keyboardOptions, this.keyboardActions, this.maxLines, this.interactionSource, this.shape, this.colors, composer, changedFlags, changedFlags1, this.defaults);
        return Unit.INSTANCE;
    }
}
