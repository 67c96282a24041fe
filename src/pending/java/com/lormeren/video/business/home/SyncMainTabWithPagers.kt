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
            if (pagerState.j() != 0) {
                pagerState.g(0)
            }
            // Only HOME resets the selection to None, and does so even when g(0) was not called.
            mainShareStateHolder.selectTab(MainTabType.None)
        }
        MainTabType.PROJECTS_CURRENT -> {
            if (pagerState.j() != 1) {
                // The click is logged only when moving via g(1) and the project tab at j() is
                // CURRENT.
                if (HomeProjectTabs.projectTabs.get(projectPagerState.j()) == ProjectTabType.CURRENT) {
                    homeProjectStateHolder.analyticsTabClick(mainShareStateHolder.tabEnterType, HomeProjectStateHolder.TabType.PROJECTS)
                }
                pagerState.g(1)
            }
        }
        MainTabType.PROJECTS_PORTFOLIO -> {
            if (pagerState.j() != 1) {
                // Same rule as CURRENT, but the tab at j() must be PORTFOLIO.
                if (HomeProjectTabs.projectTabs.get(projectPagerState.j()) == ProjectTabType.PORTFOLIO) {
                    homeProjectStateHolder.analyticsTabClick(mainShareStateHolder.tabEnterType, HomeProjectStateHolder.TabType.PROJECTS)
                }
                pagerState.g(1)
            }
        }
    }
}
