/*
 * Runs one of two actions for a screen held as a BasicScreen, chosen by kind when invoke is
 * called. Kind 0 builds a log message from a VideoStudioScreen's removing flag. Any other kind
 * opens the review dialog through a VideoEnhanceScreen's nav controller.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.review.ReviewNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BasicScreenActionSupplier implements Function0 {

    public final int kind;
    public final BasicScreen screen;

    public BasicScreenActionSupplier(BasicScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException unless kind 0 was paired with a
                // VideoStudioScreen.
                VideoStudioScreen studioScreen = (VideoStudioScreen) screen;
                VideoStudioScreen.VideoStudioRoute studioCompanion = VideoStudioScreen.ROUTE;
                return "MediaKit:onPause start, isRemoving=" + studioScreen.isRemoving();
            default:
                VideoEnhanceScreen enhanceScreen = ((VideoEnhanceScreen) screen);
                VideoEnhanceScreen.Route enhanceCompanion = VideoEnhanceScreen.route;
                ReviewNavigator.showReviewDialog(enhanceScreen.getNavController());
                return Unit.INSTANCE;
        }
    }
}
