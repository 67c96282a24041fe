/*
 * Returns a fixed log message about a media lifecycle catch-up resume. Reading ROUTE first touches
 * EraserVideoScreen's static state.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class EraserCatchUpResumeLogger implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserVideoScreen.EraserVideoRoute route = EraserVideoScreen.ROUTE;
        return "mediaLifecycle catchUpResume";
    }
}
