/*
 * Takes start and end as boxed Longs and forwards them to the captured screen's studio state as
 * the new enhance trim range, then returns Unit.
 */
package com.lormeren.video.business.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VideoStudioMoveTrimConsumer implements Function2 {
    public final VideoStudioScreen screen;

    public VideoStudioMoveTrimConsumer(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // A null or non-Long argument throws before the range is changed.
        long start = ((Long) first).longValue();
        long end = ((Long) second).longValue();
        VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
        this.screen.getStudioState().moveEnhanceTrimRange(start, end);
        return Unit.INSTANCE;
    }
}
