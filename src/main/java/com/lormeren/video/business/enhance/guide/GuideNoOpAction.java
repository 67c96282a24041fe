/*
 * Action that does nothing: kind is stored, but both switch branches return Unit, so its value has
 * no effect.
 */
package com.lormeren.video.business.enhance.guide;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared no-op Function0: every kind returns Unit.
 */
public final class GuideNoOpAction implements Function0<Unit> {
    public final int kind;

    public GuideNoOpAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Any kind, including a negative one, ends at Unit.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
