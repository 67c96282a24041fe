/*
 * Adapts an item-based span function to the index-based form the lazy grid expects: each index is
 * resolved to its entry in items and passed on with the span scope.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.lormeren.video.business.album.AlbumMediaItem

/**
 * Media Grid Span lambda (替代 span = { item -> ... })
 */
class MediaGridSpanLambda(
    private val span: (LazyGridItemSpanScope, AlbumMediaItem) -> GridItemSpan,
    private val items: List<AlbumMediaItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(lazyGridItemSpanScope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(lazyGridItemSpanScope, items[index])
    }
}
