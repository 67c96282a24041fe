/*
 * Turns the pager's current page into a snapshot flow and hands each changed index to a
 * TabIndexCollector; the call suspends for as long as collection runs.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun collectTabIndex(
    pagerState: PagerState,
    homeProjectStateHolder: HomeProjectStateHolder,
    mainShareStateHolder: HomeTabViewModel
) {
    snapshotFlow { pagerState.currentPage }.distinctUntilChanged()
        .collect(
            TabIndexCollector(homeProjectStateHolder, mainShareStateHolder)
        )
}
