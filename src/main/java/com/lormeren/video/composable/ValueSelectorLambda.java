package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds a modifier, a selected int value and a Function1 change callback, and on each invoke
 * renders TabSelectorKt.TabSelector with them, using arg0 as the Composer.
 */
public final class ValueSelectorLambda implements Function2<Object, Object, Unit> {

    public final Modifier modifier;
    public final int value;
    public final Function1 onValueChange;

    public ValueSelectorLambda(Modifier modifier,int value,Function1 onValueChange,int flags){
        this.modifier = modifier;
        this.value = value;
        this.onValueChange = onValueChange;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        Composer composer = (Composer) arg0;
        // arg1 is ignored, and the changed value is fixed at updateChangedFlags(1), with only bit
        // 0 set.
        TabSelectorKt.TabSelector(this.modifier, this.value, this.onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
