package com.lormeren.video.business.onboarding;

import androidx.compose.foundation.pager.PagerState;

import com.lormeren.video.business.tutorials.TutorialPageScrollActionKt;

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
            // For example, with index 3 a current page of 2 runs onLastPage; any other value starts a
            // coroutine in scope.
            PagerState pagerState = this.pagerState;
            // On the last page run the callback, otherwise launch the pager coroutine.
            if (pagerState.getCurrentPage() == i - 1) {
                this.onLastPage.invoke();
            } else {
                // Every such click starts its own coroutine, and this returns without waiting for
                // it.
                BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, TutorialPageScrollActionKt.tutorialPageScrollAction(pagerState.getCurrentPage() + 1, pagerState));
            }
        }
        return Unit.INSTANCE;
    }
}
