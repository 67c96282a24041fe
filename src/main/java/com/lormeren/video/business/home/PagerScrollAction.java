/*
 * Click action for one pager page: if the pager is not already on that page it launches a
 * coroutine that scrolls it there, and otherwise it does nothing.
 */
package com.lormeren.video.business.home;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PagerScrollAction implements Function0 {
    public final int pageIndex;
    public final PagerState pagerState;
    public final kotlinx.coroutines.CoroutineScope coroutineScope;

    public PagerScrollAction(int pageIndex, PagerState pagerState, kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.pageIndex = pageIndex;
        this.pagerState = pagerState;
        this.coroutineScope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        PagerState pagerState = this.pagerState;
        // Checking first avoids starting a scroll coroutine when nothing would move: with
        // pageIndex 2 and current page 2 nothing is launched, while with current page 0 a scroll
        // starts.
        if (this.pageIndex != pagerState.getCurrentPage()) {
            kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Unit>, Object> scrollToPage = (scope, continuation) -> ScrollPagerToPageKt.scrollPagerToPage(pagerState, this.pageIndex, continuation);
            // launch returns at once, so invoke completes before the scroll finishes; the scroll
            // runs in the given scope and stops if that scope is cancelled.
            kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, scrollToPage);
        }
        return Unit.INSTANCE;
    }
}
