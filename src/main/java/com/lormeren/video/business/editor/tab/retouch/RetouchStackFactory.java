package com.lormeren.video.business.editor.tab.retouch;

import com.lormeren.video.utils.StackAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 of the retouch tab: kind 0 creates a new StackAction, any other kind returns Unit.
 */
public final class RetouchStackFactory implements Function0 {
    public final int kind;

    public RetouchStackFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Each kind 0 call returns a fresh StackAction. Kind 1 and every other value both yield
        // Unit, so kind 1 behaves no differently from the default.
        switch (kind) {
            case 0:
                return new StackAction();
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
