/*
 * Binds an int to a Function1, so each invoke calls onValueChange with that value boxed as an
 * Integer and returns Unit.INSTANCE; for example, value 3 sends Integer 3.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueChangeLambda implements Function0<Unit> {

    public final Function1 onValueChange;
    public final int value;

    public ValueChangeLambda(Function1 onValueChange, int value){
        this.onValueChange = onValueChange;
        this.value = value;
    }

    @Override
    public Unit invoke(){
        this.onValueChange.invoke(Integer.valueOf(this.value));
        return Unit.INSTANCE;
    }
}
