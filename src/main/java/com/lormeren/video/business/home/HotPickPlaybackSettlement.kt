/*
 * Records a hot-pick row's scroll and end-reached state and its fully visible item keys, which may
 * be null.
 */
package com.lormeren.video.business.home

internal data class HotPickPlaybackSettlement(
    val rowScrollInProgress: Boolean,
    val rowEndReached: Boolean,
    val fullyVisibleKeys: List<String>?
)
