@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState


/**
 * 将轮播图本地绘制状态同步到外部状态，仅在当前页且两处条目相等时更新。
 */
class BannerPageVisualSyncAlt(
    private val pagerState: PagerState,
    private val page: Int,
    private val pageKeyA: HomeBanner?,
    private val pageKeyB: HomeBanner?,
    private val visualState: androidx.compose.runtime.MutableState<HomeBannerVisualState>
) : Function1<HomeBannerVisualState, Unit> {
    /**
     * Same rule: the state is stored only for the page pagerState.currentPage reports and only when
     * pageKeyA equals pageKeyB (both null passes). In every other case the call does nothing.
     */
    override fun invoke(state: HomeBannerVisualState) {
        if (pagerState.currentPage == page && pageKeyA == pageKeyB) {
            visualState.value = state
        }
    }
}
