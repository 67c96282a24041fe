/*
 * Supplies the constant "Start Export:VideoStudioScreen onResume" log text on every call and
 * captures no state.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioOnResumeLogger implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        return "Start Export:VideoStudioScreen onResume";
    }
}
