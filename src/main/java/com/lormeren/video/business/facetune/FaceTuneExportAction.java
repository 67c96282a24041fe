/*
 * Picks one of three actions by kind, and the return type differs by branch. Kind 0 exports the
 * FaceTuneScreen's state and kind 1 opens the review dialog from a MakeupScreen; both return Unit.
 * Every other kind returns a PESubLayer array from a PESegmentMode, so callers of that kind must
 * cast the result.
 */
package com.lormeren.video.business.facetune;

import app.edit.GestureMode;

import com.lormeren.video.business.makeup.MakeupScreen;
import com.lormeren.video.business.review.ReviewNavigator;
import com.lormeren.video.pixengine.mode.segment.PESegmentMode;
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;
import com.nordadex.pixcontainer.sublayer.PESubLayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneExportAction implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneExportAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FaceTuneScreen screen = (FaceTuneScreen) this.target;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                screen.getStateHolder().export(screen);
                return Unit.INSTANCE;
            // Only the nav controller of the makeup screen reaches ReviewNavigator.
            case 1:
                ScreenFragment makeupScreen = (MakeupScreen) this.target;
                MakeupScreen.Companion makeupScreenCompanion = MakeupScreen.Companion;
                ReviewNavigator.showReviewDialog(makeupScreen.getNavController());
                return Unit.INSTANCE;
            default:
                GestureMode mode = (PESegmentMode) this.target;
                // A new two-element array is built on every call, with the tool layer at index 0
                // and the helper layer at index 1.
                return new PESubLayer[]{mode.getGetTool(), mode.getGetHelper()};
        }
    }
}
