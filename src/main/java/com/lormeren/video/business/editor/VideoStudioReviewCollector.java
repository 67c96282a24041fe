/*
 * Hands the captured VideoStudioScreen to launchOpenHomeAfterReview when invoked and returns Unit,
 * so it can be passed wherever a no-argument callback is expected.
 */
package com.lormeren.video.business.editor;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class VideoStudioReviewCollector implements Function0 {
    public final VideoStudioScreen screen;

    public VideoStudioReviewCollector(VideoStudioScreen screen) {
        this.screen = screen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        VideoStudioScreen videoStudioScreen = this.screen;
        VideoStudioScreenReviewHomeKt.launchOpenHomeAfterReview(videoStudioScreen);
        return Unit.INSTANCE;
    }
}
