/*
 * Moves the pager straight to the given page without animation and suspends until it is there.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
