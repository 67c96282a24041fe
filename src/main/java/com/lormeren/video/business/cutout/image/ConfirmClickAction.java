/*
 * Handles a confirm click: it passes true to the supplied callback, then logs a
 * "videoedit_func_click" analytics event whose parameters come from the auto-cutout logger.
 */
package com.lormeren.video.business.cutout.image;

import app.analytics2.AnalyticsKt;

import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConfirmClickAction implements Function0 {

    public final Function1<Boolean, Unit> callback;

    public ConfirmClickAction(final Function1<? super Boolean, Unit> callback) {
        this.callback = (Function1) callback;
    }

    @Override
    public final Object invoke() {
        // The callback runs before the event is logged, so the choice is applied even if logging
        // fails.
        callback.invoke(true);
        AppContextHolder contextHolder = AppContextHolder.INSTANCE;
        AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", AutoCutoutEventLogger.INSTANCE);
        return Unit.INSTANCE;
    }
}
