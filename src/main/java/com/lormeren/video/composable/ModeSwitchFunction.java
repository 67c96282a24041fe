/*
 * Runs one of two one-argument actions chosen by kind and returns Unit. Kind 0 writes the received
 * IntSize into the MutableState held in target; any other kind ignores the argument.
 */
package com.lormeren.video.composable;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ModeSwitchFunction implements Function1 {

    public final int kind;

    public final Object target;

    public ModeSwitchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        switch (this.kind) {
            // Writing the state makes readers of it recompose with the new size. An argument that
            // is not an IntSize fails the cast.
            case 0:
                ((androidx.compose.runtime.MutableState) this.target).setValue((androidx.compose.ui.unit.IntSize) p1);
                return Unit.INSTANCE;
            // Any kind other than 0 treats target as a Function0 to run when the XAnimator ends.
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
