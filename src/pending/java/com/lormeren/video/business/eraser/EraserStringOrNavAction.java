/*
 * Supplier dispatching on kind: 0 returns EraserVideoStateHolder.stringActionValue for a String
 * target, and any other kind creates a navigation controller for a ScreenFragment target. The
 * target's type must fit the kind, or the cast throws.
 */
package com.lormeren.video.business.eraser;

import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;

import kotlin.jvm.functions.Function0;

public final class EraserStringOrNavAction implements Function0 {
    public final int kind;
    public final Object target;

    public EraserStringOrNavAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EraserVideoStateHolder.stringActionValue((String) this.target);
            default:
                return ScreenFragment.createNavController((ScreenFragment) this.target);
        }
    }
}
