package com.lormeren.video.business.editor.tab.retouch;

import com.lormeren.video.business.autoretouch.RetouchEffectData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 of the retouch tab: kind 0 creates RetouchEffectData with value 50,
 * any other kind returns Unit.
 */
public final class RetouchAutoRetouchStrengthFactory implements Function0 {
    public final int kind;

    public RetouchAutoRetouchStrengthFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // This has the same shape as the zero-valued factory but starts at 50. Each kind 0 call
        // makes a new instance; other kinds give Unit.
        switch (kind) {
            case 0:
                return new RetouchEffectData(50);
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
