/*
 * Captures the keyboard visibility, modifier, text value and the change and done callbacks for
 * EditContentWhenKeyBoardVisible, and replays them when Compose invokes it with a composer.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReplaceScreenToggleComposable implements Function2 {
    public final boolean keyboardVisible;
    public final Modifier modifier;
    public final TextFieldValue value;
    public final Function1 onValueChange;
    public final Function0 onDone;

    /**
     * The flags argument is dropped, because invoke uses a fixed changed-flag value instead.
     */
    public ReplaceScreenToggleComposable(boolean keyboardVisible, Modifier modifier, TextFieldValue value, Function1 onValueChange, Function0 onDone, int flags) {
        this.keyboardVisible = keyboardVisible;
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        // The changed argument of invoke is ignored, and every input comes from the fields set in
        // the constructor.
        MagicReplaceScreenViewKt.EditContentWhenKeyBoardVisible(this.keyboardVisible, this.modifier, this.value, this.onValueChange, this.onDone, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
