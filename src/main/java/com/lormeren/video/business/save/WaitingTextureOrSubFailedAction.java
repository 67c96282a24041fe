/*
 * Defers one of two actions, chosen by kind: a log line for a bind waiting on its texture, or
 * logging and reporting a failed subscription request. What primary and secondary hold depends on
 * kind.
 */
package com.lormeren.video.business.save;

import android.view.TextureView;

import billing.model.ErrorData2;
import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WaitingTextureOrSubFailedAction implements Function0 {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    @Override
    public final Object invoke() {
        String message;
        // Kind 0 builds a log message; any other kind reports a failed subscription request.
        switch (this.kind) {
            case 0:
                // isAvailable is read at invoke time, so the line shows the texture view's state
                // when the message is built, not when the action was created.
                message = "[MT] bindSurface waiting texture reason=" + ((String) this.primary) + " isAvailable=" + ((TextureView) this.secondary).isAvailable();
                break;
            default:
                ErrorData2 error = (ErrorData2) this.primary;
                com.renvozo.library.mtsubxml.api.RequestCallback callback = (com.renvozo.library.mtsubxml.api.RequestCallback) this.secondary;
                // The error is logged through its string form before it is passed to onError, so
                // the entry appears even if the callback throws.
                Logger2.log("VipSubApiHelper", "getUserContract->onSubRequestFailed:" + error);
                callback.onError(error);
                return Unit.INSTANCE;
        }
        return message;
    }

    public WaitingTextureOrSubFailedAction(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }
}
