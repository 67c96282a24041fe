/*
 * Replays AnimatedInputPanel with a stored modifier, text value and click handler each time it is
 * invoked, so the panel can recompose with the same inputs.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundInputComposable implements Function2 {
    public final Modifier modifier;
    /**
     * This is a snapshot taken at construction. A replay shows this value, not any newer text
     * typed since.
     */
    public final TextFieldValue value;
    public final Function0 onClick;

    public MagicBackgroundInputComposable(Modifier modifier, TextFieldValue value, Function0 onClick, int i) {
        this.modifier = modifier;
        this.value = value;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The mask is fixed and the second invoke argument is ignored.
        MagicBackgroundScreenViewKt.AnimatedInputPanel(this.modifier, this.value, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(3079));
        return Unit.INSTANCE;
    }
}
