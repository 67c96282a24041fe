/*
 * Turns an item-level span function into the lazy grid's index-based span callback. It looks up
 * the item at the index and passes the grid span scope through unchanged.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class MediaGridItemSpanLambda(
    private val span: Function2<LazyGridItemSpanScope, AlbumMediaItem, GridItemSpan>,
    private val items: List<AlbumMediaItem>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items.get(index))
    }
}
