/*
 * Defers one of two actions until it is invoked, chosen by kind: building a bind-surface success
 * log line, or completing a request callback.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BindSurfaceSuccessAction implements Function0 {
    public final int kind;
    public final Object payload;

    @Override
    public final Object invoke() {
        String message;
        // Kind 0 builds a log message; any other kind notifies the subscription callback.
        switch (this.kind) {
            case 0:
                // The payload must be a String in this branch; any other type throws
                // ClassCastException.
                message = "[MT] bindSurface success reason=" + (String) this.payload;
                break;
            default:
                ((com.renvozo.library.mtsubxml.api.RequestCallback) this.payload).onComplete();
                return Unit.INSTANCE;
        }
        return message;
    }

    public BindSurfaceSuccessAction(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
