/*
 * Wraps a no-argument action. Kind 0 cancels the save on a BodyTuneScreen's state holder, and any
 * other kind runs target as a Function0.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelSaveAction implements Function0<Unit> {

    public final int kind;
    public final Object target;

    public CancelSaveAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        // Kind 0 expects target to be a BodyTuneScreen. Other kinds expect a Function0, or the
        // cast throws.
        switch (kind) {
            case 0: {
                BodyTuneScreen screen = (BodyTuneScreen) target;
                screen.getStateHolder().cancelSave();
                return Unit.INSTANCE;
            }
            // The result of target is dropped, and Unit is always returned.
            default: {
                ((Function0) target).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
