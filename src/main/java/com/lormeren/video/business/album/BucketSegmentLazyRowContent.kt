/*
 * Fills a lazy row with one tab per bucket item and marks the tab whose id matches the current tab
 * state. Each tab's click reports its own item to onTabSelected.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class BucketSegmentLazyRowContent(
    @JvmField val items: List<com.lormeren.video.business.album.BucketItem>,
    @JvmField val tabState: com.lormeren.video.business.album.BucketItem,
    @JvmField val onTabSelected: kotlin.Function1<com.lormeren.video.business.album.BucketItem, kotlin.Unit>
) : kotlin.Function1<androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope): kotlin.Unit {
        // Selection compares ids, not instances, so a tabState copy with the same id still counts
        // as selected.
        val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
            val item = items[index]
            BucketTabItem(
                item = item,
                isSelected = item.id == tabState.id,
                onClick = { onTabSelected(item) }
            )
        }
        scope.items(
            items.size,
            key = { index -> items[index].id },
            contentType = { null },
            itemContent = itemContent
        )
    }
}
