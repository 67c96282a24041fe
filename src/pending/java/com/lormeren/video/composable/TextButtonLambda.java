package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextButtonLambda implements Function2 {

    public final String text;
    public final Function0 function0;
    public final h_2 modifier;

    public TextButtonLambda(int flags,h_2 modifier, String text, Function0 function0){
        this.text = text;
        this.function0 = function0;
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object arg0,Object arg1){
        // arg1 is ignored; in guideButton the composer comes second, after the flag value.
        Composer composer = (Composer) arg0;
        GuideDialogKt.guideButton(r0_2.a(385),composer,this.modifier,this.text, this.function0);
        return Unit.INSTANCE;
    }
}
