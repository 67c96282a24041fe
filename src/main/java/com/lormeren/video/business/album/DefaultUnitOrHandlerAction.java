/*
 * Returns Unit for kind 0 and Boolean.TRUE for every other kind; kind is fixed at construction, so
 * each instance always returns the same value.
 */
package com.lormeren.video.business.album;

import android.os.Handler;

import com.lormeren.video.business.home.HomeVideoPlayerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DefaultUnitOrHandlerAction implements Function0 {
    public final int kind;

    public DefaultUnitOrHandlerAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }
            default: {
                Handler handler = HomeVideoPlayerKt.mainHandler;
                return Boolean.TRUE;
            }
        }
    }
}
