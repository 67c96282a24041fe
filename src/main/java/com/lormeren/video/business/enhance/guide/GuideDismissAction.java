/*
 * One Function0 class with two dismiss behaviours chosen by kind: calling a stored action, or
 * closing by setting a boolean state to false.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 invokes the captured Function0; any other kind sets the captured state to false.
 */
public final class GuideDismissAction implements Function0 {
    public final int kind;
    /**
     * Holds a Function0 when kind is 0 and a MutableState otherwise; a mismatch fails the cast in
     * invoke.
     */
    public final Object target;

    public GuideDismissAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
