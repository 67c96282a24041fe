package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnboardingNextPageAction implements Function0 {
    public final int index;
    public final Function0 onLastPage;
    public final PagerState pagerState;
    public final CoroutineScope scope;

    public OnboardingNextPageAction(int index, PagerState pagerState, Function0 onLastPage, CoroutineScope scope) {
        this.index = index;
        this.pagerState = pagerState;
        this.onLastPage = onLastPage;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        // With index 0 or less nothing happens, so an empty pager never calls onLastPage.
        if (i > 0) {
            // For example, with index 3 a j() of 2 runs onLastPage; any other value starts a
            // coroutine in scope.
            PagerState pagerState = this.pagerState;
            // On the last page run the callback, otherwise launch the pager coroutine.
            if (pagerState.j() == i - 1) {
                this.onLastPage.invoke();
            } else {
                // Every such click starts its own coroutine, and this returns without waiting for
                // it.
                BuildersKt.c(this.scope, null, null, new OnboardingScreenViewKt$OnboardingNextBarContainer$1$1$2$1$1(pagerState, null), 3);
            }
        }
        return Unit.INSTANCE;
    }
}
