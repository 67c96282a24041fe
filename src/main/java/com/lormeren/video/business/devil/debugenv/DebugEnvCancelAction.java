/*
 * Holds three no-argument actions, and the action number picks between them. Action 0 calls a
 * wrapped Function0. Action 1 sets a Compose MutableState to null. Any other action cancels the
 * save on a MakeupScreen's state holder. Each one returns Unit.
 */
package com.lormeren.video.business.devil.debugenv;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.makeup.MakeupScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared lambda body; {@code action} selects what is done with {@code target}. */
public final class DebugEnvCancelAction implements Function0<Unit> {
    public final int action;
    public final Object target;

    public DebugEnvCancelAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        switch (action) {
            case 0:
                {
                    ((Function0) target).invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                ((MutableState) target).setValue(null);
                return Unit.INSTANCE;
            default:
                {
                    MakeupScreen screen = (MakeupScreen) target;
                    screen.getStateHolder().cancelSave();
                    return Unit.INSTANCE;
                }
        }
    }
}
