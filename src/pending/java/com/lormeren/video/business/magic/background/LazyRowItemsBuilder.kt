package com.lormeren.video.business.magic.background

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import recommend.RecommendedItem

class LazyRowItemsBuilder(val items1: List<RecommendedItem>, val block: (RecommendedItem) -> Unit)
    : Function1<LazyListScope, Unit> {
    /**
     * One RecommendedItemView is added per item, each sharing the same click block; an empty list
     * adds no rows.
     */
    override fun invoke(scope: LazyListScope) {
        scope.items(items1) { item ->
            RecommendedItemView(item, block)
        }
    }
}
