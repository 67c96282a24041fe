/*
 * Jumps the pager straight to index without animation, suspending until the scroll is done.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState

//手工滚动tab栏
private suspend fun scrollToIndex(pagerState: PagerState, index: Int) {
    pagerState.scrollToPage(index)
}
