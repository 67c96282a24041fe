/*
 * Builds a coroutine action that jumps the pager, without animation, to the page index captured
 * when it was built.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.tutorials

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

fun tutorialPageScrollAction(
    scrollPosition: Int,
    pagerState: PagerState
): suspend (CoroutineScope) -> Unit {
    return {
        pagerState.scrollToPage(scrollPosition)
    }
}
