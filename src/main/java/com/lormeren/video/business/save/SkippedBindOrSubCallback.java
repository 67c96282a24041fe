/*
 * Defers one of two actions, chosen by kind: building a log line for a bind skipped because the
 * texture view is null, or logging a subscription request and completing it.
 */
package com.lormeren.video.business.save;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SkippedBindOrSubCallback implements Function0 {
    public final int kind;
    public final Object payload;

    @Override
    public final Object invoke() {
        String message;
        // Kind 0 builds a log message; any other kind reports a completed subscription request.
        switch (this.kind) {
            case 0:
                // The payload must be a String here and a RequestCallback in the other branch; a
                // mismatch throws ClassCastException.
                message = "[MT] bindSurface skipped because textureView is null reason=" + ((String) this.payload);
                break;
            default:
                com.renvozo.library.mtsubxml.api.RequestCallback callback = (com.renvozo.library.mtsubxml.api.RequestCallback) this.payload;
                // The log entry is written before onComplete, so it appears even if the callback
                // throws.
                Logger2.log("VipSubApiHelper", "getUserContract->onSubRequestComplete");
                callback.onComplete();
                return Unit.INSTANCE;
        }
        return message;
    }

    public SkippedBindOrSubCallback(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
