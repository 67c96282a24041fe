/*
 * Recompose block for AlertDialogKt.DialogMessage: it holds the modifier, text and click handler
 * and passes them back to DialogMessage each time the runtime invokes it.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DialogMessageLambda implements Function2<Object, Object, Unit> {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;

    // The int argument is not used.
    public DialogMessageLambda(int cnt, Modifier modifier, String text, Function0 function) {
        this.text = text;
        this.onClick = function;
        this.modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // No flags are captured; 385 is 256 + 128 + 1, the force bit plus bits 7 and 8, and the
        // flags come before the Composer in this call.
        AlertDialogKt.DialogMessage(RecomposeScopeImplKt.updateChangedFlags(385), composer, this.modifier, this.text, onClick);
        return Unit.INSTANCE;
    }
}
