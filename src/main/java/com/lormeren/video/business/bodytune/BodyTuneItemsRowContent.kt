/*
 * Fills a lazy row with one item per entry of items, building each cell through
 * BodyTuneItemContent with the shared selection state and both click callbacks.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.foundation.lazy.LazyListScope

/**
 * 裝修列表行的內容
 */
class BodyTuneItemsRowContent(
    val items: List<BodyTuneEnum>,
    val uiState: BodyTuneButtonAllType,
    val onItemClick: (BodyTuneEnum) -> Unit,
    val onItemDoubleClick: (BodyTuneEnum) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val defaultContentType =
            NullKeyLambda
        val list = items
        val size = list.size
        val contentTypeByIndex =
            ItemContentTypeLambda(
                defaultContentType,
                list
            )
        val itemContent =
            BodyTuneItemContent(
                list,
                uiState,
                onItemClick,
                onItemDoubleClick
            )
        // The key is null, so the lazy list falls back to position-based keys, and the list's size
        // fixes the item count.
        scope.items(size, null, contentTypeByIndex) { index -> itemContent(this, index) }
    }
}
