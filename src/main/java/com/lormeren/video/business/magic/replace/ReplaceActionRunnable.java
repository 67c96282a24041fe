/*
 * Chooses by kind, casting the shared target to match. Kind 0 runs a wrapped Function0, and any
 * other kind writes false into a MutableState.
 */
package com.lormeren.video.business.magic.replace;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.save.SaveScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReplaceActionRunnable implements Function0 {
    public final int kind;
    public final Object target;

    public ReplaceActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target that does not match its kind fails with a ClassCastException.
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
