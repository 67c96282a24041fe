package com.lormeren.video.business.magic.background;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.api.RequestCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Variant 0 returns the generate log message for the given string. Any other variant logs
 * completion under the VipSubApiHelper tag and then notifies the callback.
 */
public final class SubOrderCompleteAction implements Function0 {
    public final int variant;
    public final Object target;

    public SubOrderCompleteAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        Object obj = this.target;
        switch (i) {
            case 0:
                return MagicBackgroundStateHolder.formatGenerateLog((String) obj);
            default:
                Logger2.log("VipSubApiHelper", "createSubProductOrder->onSubRequestComplete");
                ((RequestCallback) obj).onComplete();
                return Unit.INSTANCE;
        }
    }
}
