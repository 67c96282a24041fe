package com.lormeren.video.business.editor.tab.retouch;

import com.lormeren.video.business.autoretouch.RetouchEffectData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared Function0 of the retouch tab: kind 0 creates RetouchEffectData with value 0,
 * any other kind returns Unit.
 */
public final class RetouchAutoRetouchFactory implements Function0 {
    public final int kind;

    public RetouchAutoRetouchFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 builds a new RetouchEffectData(0) on every call rather than handing out a shared
        // one. Kind 1 and any other value give Unit.
        switch (kind) {
            case 0:
                return new RetouchEffectData(0);
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
