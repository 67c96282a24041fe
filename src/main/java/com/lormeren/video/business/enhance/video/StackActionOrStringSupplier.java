package com.lormeren.video.business.enhance.video;

import com.lormeren.video.utils.StackAction;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 returns a fixed string, kind 1 returns a new StackAction on each call, and any other kind
 * returns AppForegroundTracker's onStop log message.
 */
public final class StackActionOrStringSupplier implements Function0 {
    public final int kind;

    public StackActionOrStringSupplier(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "memberQuotaBlocked: pop back";
            case 1:
                return new StackAction();
            default:
                return "onStop -> background";
        }
    }
}
