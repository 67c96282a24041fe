/*
 * When the selection grows, scrolls the list to the first position where it differs from the
 * previous selection, then saves the current selection for the next call. The previous list is
 * kept across calls in a MutableState held by the caller.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.math.min

suspend fun AlbumMultiSelectorScrollSync(
    prevSelectedRef: MutableState<List<AlbumMediaItem>>,
    currentSelected: List<AlbumMediaItem>,
    listState: LazyListState,
) {
    val prev = prevSelectedRef.value
    // 选择数量增加且当前选择非空：滚动到与上次选择第一个不同的位置
    if (currentSelected.size > prev.size && currentSelected.isNotEmpty()) {
        val targetIdx = run {
            val p = prev
            val c = currentSelected
            val limit = min(p.size, c.size)
            var firstDivergence = 0
            // E.g. prev [A,B] and current [A,B,C]: the loop stops at 2, so the list scrolls to
            // index 2.
            while (firstDivergence < limit && p[firstDivergence] == c[firstDivergence]) firstDivergence++
            firstDivergence.coerceIn(0, c.lastIndex)
        }
        listState.animateScrollToItem(targetIdx)
    }
    // 记录当前选择列表用于下次 diff
    prevSelectedRef.value = currentSelected
}
