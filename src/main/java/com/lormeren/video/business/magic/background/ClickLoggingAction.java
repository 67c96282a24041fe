/*
 * Click handler that first reports true to the stored result callback. It then logs a
 * videoedit_func_click analytics event whose params are filled by an EventLoggerOrHalver built
 * with code 0.
 */
package com.lormeren.video.business.magic.background;

import app.analytics2.AnalyticsKt;
import appcontext.AppContextHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickLoggingAction implements Function0 {
    public final Function1 onResult;

    public ClickLoggingAction(Function1 function1) {
        this.onResult = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The callback runs before logging, so an exception thrown by it stops the event from
        // being sent.
        this.onResult.invoke(Boolean.TRUE);
        AppContextHolder appContextHolder = AppContextHolder.INSTANCE;
        AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", (Function1) new EventLoggerOrHalver(0));
        return Unit.INSTANCE;
    }
}
