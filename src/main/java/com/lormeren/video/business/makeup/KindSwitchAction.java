/*
 * Supplies a value by kind: kind 0 returns MakeUpEntity.Companion.buildNone(), and every other
 * kind returns Unit.INSTANCE.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KindSwitchAction implements Function0 {
    public final int kind;

    public KindSwitchAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // buildNone is called again on each invoke rather than cached here.
                return com.lormeren.video.data.database.entity.MakeUpEntity.Companion.buildNone();
            default:
                return Unit.INSTANCE;
        }
    }
}
