/*
 * A recomposition lambda that calls MagicBackgroundScreenViewKt.EditContentWhenKeyBoardVisible
 * again with the captured visibility flag, modifier, text field value, value-change callback and
 * done callback.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundTextFieldLambda implements Function2 {
    public final boolean isVisible;
    public final Modifier modifier;
    /**
     * This is the TextFieldValue captured at construction. A recomposition through this lambda
     * passes that value, not any newer one, until a new lambda instance is built with a fresh
     * value.
     */
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Function0 onDone;

    public MagicBackgroundTextFieldLambda(boolean isVisible, Modifier modifier, TextFieldValue value, Function1 onValueChange, Function0 onDone, int changed) {
        this.isVisible = isVisible;
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The flags are the constant updateChangedFlags(1), whatever int the constructor or invoke
        // received.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        MagicBackgroundScreenViewKt.EditContentWhenKeyBoardVisible(this.isVisible, this.modifier, this.value, this.onValueChange, this.onDone, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
