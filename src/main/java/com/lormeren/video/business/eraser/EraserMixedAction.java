/*
 * Zero-argument callback dispatching on kind: 0 returns EraserVideoStateHolder.mixedActionValue
 * for a String target, 1 runs a wrapped Function0 and returns Unit, and any other kind returns a
 * message naming a NavBackStackEntry.
 */
package com.lormeren.video.business.eraser;

import androidx.navigation.NavBackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserMixedAction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The target's type must fit the kind, or the cast in invoke throws.
     */
    public EraserMixedAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EraserVideoStateHolder.mixedActionValue((String) this.target);
            case 1:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                return "FragmentManager cannot save the state of the initial destination " + ((NavBackStackEntry) this.target);
        }
    }
}
