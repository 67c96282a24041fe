/*
 * Looks up the item at index and draws it as a MediaItemCell, with onRemove as the cell's click
 * callback.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun AlbumMultiSelectorItemContent(
    itemScope: LazyItemScope,
    index: Int,
    items: List<AlbumMediaItem>,
    onRemove: (AlbumMediaItem) -> Unit,
) {
    // index must lie within items, or this throws.
    val item = items[index]
    MediaItemCell(item = item, onClick = onRemove)
}
