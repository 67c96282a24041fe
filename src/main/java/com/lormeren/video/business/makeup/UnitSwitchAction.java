/*
 * Kind 0 returns a newly built java.util.Timer, which starts its own background thread on
 * construction, and any other kind returns Unit.INSTANCE.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitSwitchAction implements Function0 {
    public final int kind;

    public UnitSwitchAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new java.util.Timer();
            default:
                return Unit.INSTANCE;
        }
    }
}
