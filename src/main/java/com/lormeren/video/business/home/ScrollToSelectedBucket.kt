/*
 * Scrolls the bucket row so the selected bucket is centred. It finds the bucket's position; if
 * that list item is visible, it scrolls by the gap between the item's centre and the viewport
 * middle, and otherwise it animates there with animateScrollToItem.
 */
package com.lormeren.video.business.home

import android.util.Log
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.lormeren.video.business.album.BucketItem
import kotlinx.coroutines.CoroutineScope

/**
 * 滚动到已选择的相册项目 (替代 LaunchedEffect(action) 中的协程块)
 */
class ScrollToSelectedBucket(
    private val bucketItems: List<BucketItem>,
    private val selectedBucketItem: BucketItem,
    private val lazyListState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val targetIndex = bucketItems.indexOfFirst { item ->
            item == selectedBucketItem
        }
        if (targetIndex != -1) {
            // List item indices run one ahead of bucket positions, so bucket 2 is matched by
            // visible item 3.
            val itemTargetInfo = lazyListState.layoutInfo.visibleItemsInfo
                .find { it.index - 1 == targetIndex }
            if (itemTargetInfo != null) {
                val center = lazyListState.layoutInfo.viewportEndOffset / 2
                // Example: viewportEndOffset 1080, offset 700 and size 200 give a centre of 540
                // and a child centre of 800, so the row scrolls by 260.
                val chileCenter = itemTargetInfo.offset + itemTargetInfo.size / 2
                Log.d("lyddd", "center:$center,childCenter:$chileCenter" + " itemInfo.offset:${itemTargetInfo.offset} itemInfo.size:${itemTargetInfo.size}")
                lazyListState.animateScrollBy((chileCenter - center).toFloat())
            } else {
                lazyListState.animateScrollToItem(targetIndex)
            }
        }
    }
}
