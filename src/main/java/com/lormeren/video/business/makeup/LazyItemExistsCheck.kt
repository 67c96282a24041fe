package com.lormeren.video.business.makeup

import androidx.compose.foundation.lazy.LazyListState

// True when an item with the given key is among the visible items
class LazyItemExistsCheck(
    private val listState: LazyListState,
    private val key: Any?,
	) : () -> Boolean {
	override fun invoke(): Boolean {
		val visibleItemsInfo = listState.layoutInfo.visibleItemsInfo
		// No visible items always gives false.
		if (visibleItemsInfo.isNullOrEmpty()) return false
		for (item in visibleItemsInfo) {
			// Compared by equals, so a null key matches only null keys.
			if (item.key == key) return true
		}
		return false
	}
}
