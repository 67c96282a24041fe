/*
 * Handles a cancel click: it passes false to the supplied callback, then logs a
 * "videoedit_func_click" analytics event whose parameters come from the manual-cutout logger.
 */
package com.lormeren.video.business.cutout.image;

import app.analytics2.AnalyticsKt;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CancelClickAction implements Function0 {

    public final Function1<Boolean, Unit> callback;
    
    public CancelClickAction(final Function1<? super Boolean, Unit> cb) {
        this.callback = (Function1) cb;
    }

    @Override
    public final Object invoke() {
        // The callback gets false here; ConfirmClickAction passes true to the same kind of
        // callback.
        callback.invoke(false);
        AppContextHolder contextHolder = AppContextHolder.INSTANCE;
        AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", ManualCutoutEventLogger.INSTANCE);
        return Unit.INSTANCE;
    }
}
