@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState


/**
 * 将轮播图本地绘制状态同步到外部状态，仅在当前页且两处条目相等时更新。
 */
class BannerPageVisualSync(
    private val pagerState: PagerState,
    private val page: Int,
    private val pageKeyA: HomeBanner?,
    private val pageKeyB: HomeBanner?,
    private val visualState: androidx.compose.runtime.MutableState<HomeBannerVisualState>
) : Function1<HomeBannerVisualState, Unit> {
    /**
     * The state is written only while pagerState.currentPage equals this page and both banner values
     * compare equal by equals; two nulls count as equal. Any other call drops the state silently.
     */
    override fun invoke(state: HomeBannerVisualState) {
        if (pagerState.currentPage == page && pageKeyA == pageKeyB) {
            visualState.value = state
        }
    }
}
