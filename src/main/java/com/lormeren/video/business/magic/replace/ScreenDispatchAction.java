/*
 * Dispatches one of three actions chosen by kind: cancel AI loading on a MagicReplaceScreen, pop
 * back on a SaveScreen, or run the target itself as a callback.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.business.save.SaveScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenDispatchAction implements Function0<Unit> {
    public final int kind;
    /**
     * Its type must match kind. Kind 0 needs a MagicReplaceScreen, kind 1 needs a SaveScreen, and
     * any other kind needs a non-null Function0.
     */
    public final Object target;

    public ScreenDispatchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (kind) {
            default: {
                // Every kind other than 0 and 1 treats the target as a callback. Its return value
                // is ignored, and Unit is returned.
                Function0 action = (Function0) target;
                action.invoke();
                return Unit.INSTANCE;
            }
            case 0: MagicReplaceScreen.stateHolderOf((MagicReplaceScreen) target).cancelAiLoading(); return Unit.INSTANCE;
            case 1: ((SaveScreen) target).popBack(); return Unit.INSTANCE;
        }
    }
}
