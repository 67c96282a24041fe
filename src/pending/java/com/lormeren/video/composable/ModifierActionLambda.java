package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifierActionLambda implements Function2 {

    public final h_2 modifier;
    public final Function0 onClick;

    public ModifierActionLambda(int i,h_2 modifier,Function0 function0){
        this.modifier = modifier;
        this.onClick = function0;
    }

    @Override
    public Object invoke(Object arg0,Object arg1){
        // arg0 must be a Composer or the cast throws; arg1 is ignored.
        Composer composer = (Composer) arg0;
        // In showSettingsPrompt the composer comes second, after the flag value.
        SettingsPrompt.showSettingsPrompt(r0_2.a(1),composer,this.modifier, this.onClick);
        return Unit.INSTANCE;
    }
}
