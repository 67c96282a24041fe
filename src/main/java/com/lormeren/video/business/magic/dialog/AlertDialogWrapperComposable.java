/*
 * Holds the text, click handler and modifier for one button and, when Compose invokes it with a
 * composer, renders them through MagicActionButton so the button can be composed again with the
 * same arguments.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AlertDialogWrapperComposable implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;

    /**
     * The flags argument is accepted but not stored, because invoke always passes its own fixed
     * changed-flag value.
     */
    public AlertDialogWrapperComposable(int flags, Modifier modifier, String text, Function0 onClick) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        Composer composer = (Composer) composerObject;
        MagicAlertDialogViewKt.MagicActionButton(this.text, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
