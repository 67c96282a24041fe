/*
 * Two no-argument actions selected by kind: kind 0 moves the screen on and logs a click event, and
 * any other kind returns ShareUtils' share-link error message for the target Throwable.
 */
package com.lormeren.video.business.rmbg;

import app.analytics2.AnalyticsKt;
import com.lormeren.video.utils.ShareUtils;
import tracking.EventReporter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgAnalyticsAction implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgAnalyticsAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // Navigation runs before the videoedit_func_click event is logged, and the event's
                // parameters come from RemoveBgAnalyticsLambda with argument 0.
                RemoveBgScreen.navigateNext((RemoveBgScreen) obj);
                EventReporter reporter = EventReporter.INSTANCE;
                AnalyticsKt.getAnalytics().logEvent("videoedit_func_click", new RemoveBgAnalyticsLambda(0));
                return Unit.INSTANCE;
            default:
                return ShareUtils.shareLinkErrorMessage((Throwable) obj);
        }
    }
}
