package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Only pages.size() is used, and it is read on each fling, so it follows the held list.
 */
public final class OnboardingOverscrollListener implements NestedScrollConnection {
    public final Function0<Unit> onOverscroll;
    public final PagerState pagerState;
    public final List<Function2<Composer, Integer, Unit>> pages;

    public OnboardingOverscrollListener(PagerState pagerState, List<? extends Function2<? super Composer, ? super Integer, Unit>> pages, Function0<Unit> onOverscroll) {
        this.pagerState = pagerState;
        this.pages = (List<Function2<Composer, Integer, Unit>>) (List) pages;
        this.onOverscroll = onOverscroll;
    }

    @Override
    public final Object p1(long preFling, Continuation<? super Velocity> continuation) {
        // A negative fling while the pager rests on its last page triggers the callback.
        if (Velocity.b(preFling) < 0.0f) {
            PagerState pagerState = this.pagerState;
            // All three pager values must equal size - 1 (2 for three pages), and b() must be
            // false. With no pages the target is -1.
            if (pagerState.q() == this.pages.size() - 1 && pagerState.j() == this.pages.size() - 1 && pagerState.r() == this.pages.size() - 1 && !pagerState.b()) {
                this.onOverscroll.invoke();
            }
        }
        // The default p1 result is returned whether or not the callback ran.
        return NestedScrollConnection.super.p1(preFling, continuation);
    }
}
