/*
 * Recompose block for AlertDialogKt.DialogTitle: it stores the modifier, text and click handler so
 * DialogTitle can be called again with them on recomposition.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DialogTitleLambda implements Function2<Object, Object, Unit> {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;

    // The int argument is not used.
    public DialogTitleLambda(int cnt, Modifier modifier, String str, Function0 function) {
        this.text = str;
        this.onClick = function;
        this.modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // The constant 385 is 256 + 128 + 1, the force bit plus bits 7 and 8; note the flags come
        // first and the Composer second here.
        AlertDialogKt.DialogTitle(RecomposeScopeImplKt.updateChangedFlags(385), composer, this.modifier, this.text, onClick);
        return Unit.INSTANCE;
    }
}
