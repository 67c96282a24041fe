/*
 * Zero-argument callback that opens the review dialog through ReviewNavigator using the eraser
 * screen's navigation controller and returns Unit, with no check or change of editor state.
 */
package com.lormeren.video.business.eraser;

import com.lormeren.video.business.review.ReviewNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserReviewAction implements Function0 {
    public final EraserScreen screen;

    public EraserReviewAction(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        ReviewNavigator.showReviewDialog(this.screen.getNavController());
        return Unit.INSTANCE;
    }
}
