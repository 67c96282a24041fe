/*
 * Seeks the given studio screen's playback state to a position passed in as a Long.
 */
package com.lormeren.video.business.editor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekToPositionAction implements Function1 {

    public final VideoStudioScreen screen;

    public SeekToPositionAction(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a non-null Long, or the cast or the unboxing throws.
        long position = ((java.lang.Long) object).longValue();
        VideoStudioScreen.VideoStudioRoute companion = VideoStudioScreen.ROUTE;
        this.screen.getStudioState().seekTo(position);
        return Unit.INSTANCE;
    }
}
