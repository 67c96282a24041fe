/*
 * Handles two actions chosen by kind, with different results. Kind 0 opens the review dialog
 * through the FaceTuneScreen's nav controller and returns Unit. Every other kind returns a boxed
 * Boolean telling whether a LazyListState is scrolling right now.
 */
package com.lormeren.video.business.facetune;

import androidx.compose.foundation.lazy.LazyListState;

import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment;
import com.lormeren.video.business.review.ReviewNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneScreenAction implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneScreenAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ScreenFragment screen = (FaceTuneScreen) this.target;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                ReviewNavigator.showReviewDialog(screen.getNavController());
                return Unit.INSTANCE;
            default:
                // The flag is read at call time, so each invoke reports the list's current scroll
                // state rather than a stored one.
                return ((LazyListState) this.target).isScrollInProgress();
        }
    }
}
