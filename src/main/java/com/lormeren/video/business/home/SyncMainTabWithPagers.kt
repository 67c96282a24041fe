@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State

internal suspend fun syncMainTabWithPagers(
    pagerState: PagerState,
    mainShareStateHolder: HomeTabViewModel,
    projectPagerState: PagerState,
    homeProjectStateHolder: HomeProjectStateHolder,
    initTabType: State<MainTabType>,
) {
    // Read once, so a change during this call is not seen.
    val type = initTabType.value
    when (type) {
        MainTabType.None -> {}
        MainTabType.HOME,
        -> {
            if (pagerState.currentPage != 0) {
                pagerState.scrollToPage(0)
            }
            // Only HOME resets the selection to None, and does so even when it did not scroll.
            mainShareStateHolder.selectTab(MainTabType.None)
        }
        MainTabType.PROJECTS_CURRENT -> {
            if (pagerState.currentPage != 1) {
                // The click is logged only when scrolling to page 1 and the current project tab is
                // CURRENT.
                if (HomeProjectTabs.projectTabs.get(projectPagerState.currentPage) == ProjectTabType.CURRENT) {
                    homeProjectStateHolder.analyticsTabClick(mainShareStateHolder.tabEnterType, HomeProjectStateHolder.TabType.PROJECTS)
                }
                pagerState.scrollToPage(1)
            }
        }
        MainTabType.PROJECTS_PORTFOLIO -> {
            if (pagerState.currentPage != 1) {
                // Same rule as CURRENT, but the current project tab must be PORTFOLIO.
                if (HomeProjectTabs.projectTabs.get(projectPagerState.currentPage) == ProjectTabType.PORTFOLIO) {
                    homeProjectStateHolder.analyticsTabClick(mainShareStateHolder.tabEnterType, HomeProjectStateHolder.TabType.PROJECTS)
                }
                pagerState.scrollToPage(1)
            }
        }
    }
}
