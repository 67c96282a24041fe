package com.lormeren.video.composable;

import com.lormeren.video.mediakit.MatrixBox;
import com.nordadex.uikit.animation.XAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One class serves two behaviours, chosen by kind. The runtime type of target must match kind, or
 * the casts below throw ClassCastException.
 */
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
            case 0:
                ((androidx.compose.runtime.MutableState) this.target).setValue((Q.p_2) p1);
                return Unit.INSTANCE;
            // Any kind other than 0 treats target as a Function0 and the argument as an XAnimator.
            default:
                return MatrixBox.invokeEndAction((Function0) this.target, (XAnimator) p1);
        }
    }
}
