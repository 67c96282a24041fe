@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.f_2

/**
 * Suspends while collecting; each currentPage change is handed to TabIndexCollector.
 */
private suspend fun collectTabIndex(
    pagerState: PagerState,
    homeProjectStateHolder: HomeProjectStateHolder,
    mainShareStateHolder: HomeTabViewModel
) {
    f_2.g(snapshotFlow { pagerState.currentPage })
        .collect(
            TabIndexCollector(homeProjectStateHolder, mainShareStateHolder)
        )
}
