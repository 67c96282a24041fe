/*
 * Stores a modifier and a click callback, and on invoke calls
 * SettingsPrompt.INSTANCE.showSettingsPrompt with them, using arg0 as the Composer.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifierActionLambda implements Function2<Object, Object, Unit> {

    public final Modifier modifier;
    public final Function0 onClick;

    public ModifierActionLambda(int i,Modifier modifier,Function0 function0){
        this.modifier = modifier;
        // function0 is kept as onClick and is passed second to showSettingsPrompt, after the
        // modifier.
        this.onClick = function0;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        // arg1 is ignored, and the changed value is always updateChangedFlags(1) whatever the
        // instance holds.
        Composer composer = (Composer) arg0;
        // Every parameter is passed, so no default bit is set.
        SettingsPrompt.INSTANCE.showSettingsPrompt(this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
