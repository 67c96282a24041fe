package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Only pages.size() is used, and it is read on each fling, so it follows the held list.
 */
public final class OnboardingOverscrollListener implements NestedScrollConnection {
    public final Function0<Unit> onOverscroll;
    public final PagerState pagerState;
    public final List<Function2<Composer, Integer, Unit>> pages;

    public OnboardingOverscrollListener(PagerState pagerState, List<?> pages, Function0<Unit> onOverscroll) {
        this.pagerState = pagerState;
        this.pages = (List<Function2<Composer, Integer, Unit>>) (List) pages;
        this.onOverscroll = onOverscroll;
    }

    /**
     * Runs on each fling with its horizontal velocity; ClosePagerNestedScrollConnection calls it
     * from the connection's pre-fling callback and returns the default result.
     */
    public final void p1(float preFlingX) {
        // A negative fling while the pager rests on its last page triggers the callback.
        if (preFlingX < 0.0f) {
            PagerState pagerState = this.pagerState;
            // The settled, current and target pages must all equal size - 1 (2 for three pages),
            // and no scroll may be in progress. With no pages the target is -1.
            if (pagerState.getSettledPage() == this.pages.size() - 1 && pagerState.getCurrentPage() == this.pages.size() - 1 && pagerState.getTargetPage() == this.pages.size() - 1 && !pagerState.isScrollInProgress()) {
                this.onOverscroll.invoke();
            }
        }
    }
}
