package com.lormeren.video.business.magic.background

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import page.PageArgument

class LazyRowItemsBuilder(val items1: List<PageArgument>, val block: (PageArgument) -> Unit)
    : Function1<LazyListScope, Unit> {
    /**
     * One item view (LazyItemsItemContent) is added per item, each sharing the same click block; an
     * empty list adds no rows.
     */
    override fun invoke(scope: LazyListScope) {
        val itemContent = LazyItemsItemContent(items1, block)
        scope.items(items1.size) { index ->
            itemContent(this, index, currentComposer, 0)
        }
    }
}
