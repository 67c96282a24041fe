/*
 * Recompose block for AlertDialogKt.DialogConfirm: it keeps the modifier, text and click handler
 * and calls DialogConfirm again with them when the composer invokes it.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DialogConfirmLambda implements Function2<Object, Object, Unit> {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;

    // The int argument is not used.
    public DialogConfirmLambda(int cnt, Modifier modifier, String str, Function0 function) {
        this.text = str;
        this.onClick = function;
        this.modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // The flags are fixed, not stored: 385 is 256 + 128 + 1, the force bit plus bits 7 and 8,
        // and DialogConfirm takes the flags first and the Composer second.
        AlertDialogKt.DialogConfirm(RecomposeScopeImplKt.updateChangedFlags(385), composer, this.modifier, this.text, onClick);
        return Unit.INSTANCE;
    }
}
