/*
 * Either exports a BodyTuneScreen through its state holder (kind 0) or, for any other kind, logs
 * and then completes a RequestCallback.
 */
package com.lormeren.video.business.bodytune;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExportAction implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public ExportAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                BodyTuneScreen screen = (BodyTuneScreen) target;
                // The screen itself is handed to export along with the call on its state holder.
                screen.getStateHolder().export(screen);
                return Unit.INSTANCE;
            }
            default: {
                RequestCallback callback = (RequestCallback) target;
                // Logging comes first, so the entry is written even if onComplete throws.
                Logger2.log("VipSubApiHelper", "getVipInfo->onSubRequestComplete");
                callback.onComplete();
                return Unit.INSTANCE;
            }
        }
    }
}
