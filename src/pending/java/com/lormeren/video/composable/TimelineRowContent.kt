/*
 * Fills a lazy row with a leading spacer, a run of thumbnail items and a trailing spacer. The
 * fractional part of progressState gives the pixel offset of the current item. That offset sets
 * the item count and the two flags passed to each thumbnail.
 */
package com.lormeren.video.composable

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlin.math.floor

internal class TimelineRowContent(
    private val itemWidth: Float,
    private val items: List<BaseCoverClip>,
    private val thumbState: MutableState<Float>,
    private val progressState: MutableState<Float>,
    private val title: String?,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        lazyRow: LazyListScope,
    ) {
        val edgePadding = edgePadding
        val thumbState = thumbState
        @Suppress("UNCHECKED_CAST")
        lazyRow.item {
            MediaTimelineSpacerItem(thumbState)
        }
        val progress = progressState.value
        val floor = floor(progress)
        // Example: progress 3.25 and itemWidth 80 give floor 3 and itemStartPos 20. With
        // edgePadding 40 and five items, showFirstThumb is true and thumbListSize is 4. lastPos is
        // 4 × 80 + 20 = 340, and showLastTime is 340 < 80, which is false.
        val itemStartPos = (progress - floor) * itemWidth
        val showFirstThumb = items.size >= 2 && itemStartPos < edgePadding
        val thumbListSize = items.size - if (showFirstThumb) 1 else 0
        // An empty list gives lastPos 0 and thumbListSize 0, so only the two spacers are emitted;
        // a single item never sets showFirstThumb, so its count stays 1.
        val lastPos = if (items.isEmpty()) 0f else (items.size - 1) * itemWidth + itemStartPos
        val showLastTime = lastPos < edgePadding * 2
        lazyRow.items(
            count = thumbListSize,
            key = null,
            itemContent = {
                TimelineThumbnailItem(
                    it,
                    thumbListSize,
                    showFirstThumb,
                    itemWidth,
                    itemStartPos,
                    showLastTime,
                    items,
                    title,
                )
            }
        )
        @Suppress("UNCHECKED_CAST")
        lazyRow.item {
            TimelineTrailingSpacerItem(thumbState)
        }
    }
}
