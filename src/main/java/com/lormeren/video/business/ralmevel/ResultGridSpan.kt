package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Maps a grid index to the span of the result clip at that index.
 */
class ResultGridSpan<T>(
    private val span: (LazyGridItemSpanScope, T) -> GridItemSpan, private val items: List<T>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope passes through so a span can use the grid's line size, e.g.
     * GridItemSpan(maxLineSpan) for a full-width cell.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, this.items[index])
    }
}
