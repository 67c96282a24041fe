/*
 * Builds a coroutine action that copies the pager's current page into the selected-position state
 * and the state holder, so both follow swipes.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.tutorials

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

fun tutorialPagerSyncAction(
    pagerState: PagerState,
    selectPosition: MutableIntState,
    scrollStateHolder: TutorialsStateHolder
): suspend (CoroutineScope) -> Unit {
    return {
        val page = pagerState.currentPage
        // The guard skips a write that would not change the state.
        if (page != selectPosition.intValue) {
            selectPosition.intValue = page
        }
        scrollStateHolder.selectPosition = page
    }
}
