/*
 * Fills a lazy row with one entry per album item, keyed by item id, each drawn by the given
 * content callback.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class AlbumSelectorLazyRow(
    private val items: List<AlbumMediaItem>,
    private val itemContent: (AlbumMediaItem) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRowScope: LazyListScope) {
        // Compose rejects duplicate keys, so the ids in items must be unique.
        lazyRowScope.items(items, key = AlbumItemIdSelector()) { item ->
            itemContent(item)
        }
    }
}
