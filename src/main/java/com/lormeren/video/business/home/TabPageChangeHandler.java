/*
 * Handles a page request for the tab pager. It logs a direct tab click only when the requested
 * page differs from the current one, then launches a coroutine in the stored scope that scrolls
 * the pager to that page.
 */
package com.lormeren.video.business.home;

public final class TabPageChangeHandler implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.foundation.pager.PagerState pagerState;
    public final HomeProjectStateHolder stateHolder;
    public final kotlinx.coroutines.CoroutineScope scope;

    public TabPageChangeHandler(
            androidx.compose.foundation.pager.PagerState pagerState,
            HomeProjectStateHolder stateHolder,
            kotlinx.coroutines.CoroutineScope scope) {
        this.pagerState = pagerState;
        this.stateHolder = stateHolder;
        this.scope = scope;
    }

    @Override
    public Object invoke(Object value) {
        int page = ((Integer) value).intValue();
        androidx.compose.foundation.pager.PagerState state = this.pagerState;
        // A request for the page already showing still scrolls but logs nothing, so repeated taps
        // on the current tab add no analytics events.
        if (state.getCurrentPage() != page) {
            // Every logged click uses DIRECT as the enter type.
            HomeProjectStateHolder.TabEnterType enterType = HomeProjectStateHolder.TabEnterType.DIRECT;
            // Page 0 is the home tab, any other page the projects tab.
            HomeProjectStateHolder.TabType tabType =
                    (page == 0) ? HomeProjectStateHolder.TabType.HOME
                            : HomeProjectStateHolder.TabType.PROJECTS;
            stateHolder.analyticsTabClick(enterType, tabType);
        }
        kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block = (coroutineScope, continuation) -> ScrollPagerToPageKt.scrollPagerToPage(
                state, page, continuation);
        // launch returns at once and the scroll runs later in the scope, so invoke returns Unit
        // before the pager has moved.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return kotlin.Unit.INSTANCE;
    }
}
