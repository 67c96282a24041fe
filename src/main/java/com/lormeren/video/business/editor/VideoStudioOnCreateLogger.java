/*
 * Supplies the fixed "MediaKit:onCreate" log text each time it is invoked, so callers can build
 * the message only when needed.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

public final class VideoStudioOnCreateLogger implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        return "MediaKit:onCreate";
    }
}
