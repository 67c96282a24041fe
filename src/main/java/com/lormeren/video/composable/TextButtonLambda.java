/*
 * Stores a text, a callback and a modifier, and on each invoke renders GuideDialogKt.guideButton
 * with them and the Composer taken from arg0.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonLambda implements Function2<Object, Object, Unit> {

    public final String text;
    public final Function0 function0;
    public final Modifier modifier;

    /**
     * Arguments arrive as modifier, text, function0, but guideButton is called with text,
     * function0, modifier.
     */
    public TextButtonLambda(int flags,Modifier modifier, String text, Function0 function0){
        this.text = text;
        this.function0 = function0;
        this.modifier = modifier;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        // arg1 is ignored; the flag value is fixed.
        Composer composer = (Composer) arg0;
        GuideDialogKt.guideButton(this.text, this.function0, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(385));
        return Unit.INSTANCE;
    }
}
