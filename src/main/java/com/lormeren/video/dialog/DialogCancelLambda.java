package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart block for DialogComponentsKt.solidButton. It keeps the modifier, text and click handler so
 * the composer can call solidButton again.
 */
public final class DialogCancelLambda implements Function2<Object, Object, Unit> {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;

    // The int argument is not used.
    public DialogCancelLambda(int cnt, Modifier modifier, String text, Function0 function) {
        this.text = text;
        this.onClick = function;
        this.modifier = modifier;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // Unlike the title, message and confirm blocks, this passes the constant 1 as the flag
        // value.
        DialogComponentsKt.solidButton(this.text, onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
