/*
 * Fills a lazy grid with one cell per media item. Each cell is marked selected when its id appears
 * in selectedIds and receives the column count and selection mode. A click on a cell passes that
 * cell's item to onItemClick, and cells are keyed by item id and grouped by runtime class for
 * reuse.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class MediaItemGridContent(
    @JvmField val items: List<com.lormeren.video.business.album.AlbumMediaItem>,
    @JvmField val itemContent: kotlin.Function2<androidx.compose.runtime.Composer, kotlin.Int, kotlin.Unit>,
    @JvmField val onItemClick: kotlin.Function1<com.lormeren.video.business.album.AlbumMediaItem, kotlin.Unit>,
    @JvmField val selectedIds: kotlin.collections.List<kotlin.Long>,
    @JvmField val columns: kotlin.Int,
    @JvmField val isSelectionMode: kotlin.Boolean
) : kotlin.Function1<androidx.compose.foundation.lazy.grid.LazyGridScope, kotlin.Unit> {
    override fun invoke(scope: androidx.compose.foundation.lazy.grid.LazyGridScope): kotlin.Unit {
        val content: @Composable LazyGridItemScope.(Int) -> Unit = { index ->
            val item = items[index]
            MediaGridItem(
                item = item,
                isSelected = selectedIds.contains(item.id),
                columns = columns,
                isSelectionMode = isSelectionMode,
                onClick = { onItemClick(item) }
            )
        }
        scope.items(
            items.size,
            key = { index -> items[index].id },
            contentType = { index -> items[index]::class },
            itemContent = content
        )
    }
}
