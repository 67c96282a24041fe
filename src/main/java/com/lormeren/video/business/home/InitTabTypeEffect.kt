/*
 * Moves the pager once to the page for a requested initial tab, waits, then calls back to clear
 * the request.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay

//tab初始化定位
suspend fun initTabTypeEffect(
    initTabType: MainTabType,
    pagerState: PagerState,
    onResetInitTabType: () -> Unit
) {
    when (initTabType) {
        // These types return at once, with no wait and no reset.
        MainTabType.None, MainTabType.HOME -> return

        MainTabType.PROJECTS_CURRENT -> if (HomeProjectTabs.projectTabs[pagerState.currentPage] != ProjectTabType.CURRENT) {
            pagerState.scrollToPage(0)
        }

        MainTabType.PROJECTS_PORTFOLIO -> if (HomeProjectTabs.projectTabs[pagerState.currentPage] != ProjectTabType.PORTFOLIO) {
            pagerState.scrollToPage(1)
        }
    }
    // Reached even when no scroll was needed.
    delay(300)//TODO: 魔数？
    onResetInitTabType()
}
