/*
 * Helpers for the home banner pager: a fallback banner list, a rule that merges media and cover
 * load states, and an index mapping for a list padded at both ends.
 */
package com.lormeren.video.business.home

internal fun fallbackBanners(): List<HomeBanner> = listOf(HomeBanner.ImageBanner())

/**
 * Ready wins if either input is Ready. Failed needs both inputs Failed. For example, media Failed
 * with cover Loading gives Loading.
 */
internal fun combineVisualStates(media: HomeBannerVisualState, cover: HomeBannerVisualState) = when {
    media == HomeBannerVisualState.Ready || cover == HomeBannerVisualState.Ready -> {
        HomeBannerVisualState.Ready
    }

    media == HomeBannerVisualState.Failed && cover == HomeBannerVisualState.Failed -> {
        HomeBannerVisualState.Failed
    }

    else -> HomeBannerVisualState.Loading
}

/**
 * For itemCount 3: index 0 gives 2, index 4 gives 0, and index 2 gives 1. Other out-of-range
 * indices are clamped into 0..2.
 */
internal fun wrapIndex(index: Int, itemCount: Int) = when {
    itemCount <= 0 -> throw IllegalArgumentException("itemCount must be positive")
    index == 0 -> itemCount - 1
    index == itemCount + 1 -> 0
    else -> (index - 1).coerceIn(0, itemCount - 1)
}
