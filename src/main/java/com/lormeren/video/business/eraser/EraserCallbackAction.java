/*
 * Runs one of three callbacks chosen by kind: a Function1 given false, a plain Function0, or a
 * request callback that is first logged and then completed.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.analytics.Logger2;

public final class EraserCallbackAction implements Function0 {
    /**
     * 0 and 1 pick the two function cases, and any other value takes the request callback case.
     * Target must match the type that kind expects, or the cast in invoke throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                // The log line under the VipSubApiHelper tag is written before onComplete runs, so
                // it comes before any work the callback does.
                com.renvozo.library.mtsubxml.api.RequestCallback callback = (com.renvozo.library.mtsubxml.api.RequestCallback) this.target;
                Logger2.log("VipSubApiHelper", "transferGIDRight->onSubRequestComplete");
                callback.onComplete();
                return Unit.INSTANCE;
        }
    }

    public EraserCallbackAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
