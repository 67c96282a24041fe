/*
 * Draws one entry of the bucket row: the AlbumItem for the entry of items at the index, marked
 * selected when it equals selectedBucketItem. A separator follows unless the index is the last
 * position of bucketItems.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.album.BucketItem

/**
 * Bucket Item Content 的 lambda
 */
class BucketItemContent(
    private val items: List<BucketItem>,
    private val selectedBucketItem: BucketItem,
    private val onBucketItemClick: (BucketItem) -> Unit,
    private val bucketItems: List<BucketItem>
) {

    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        val bucketItem = items[p2]
        val isSelected = bucketItem == selectedBucketItem
        // The click action is remembered per callback and bucket, so each entry keeps its own
        // action across recompositions until either of them changes.
        AlbumItem(
            bucketItem = bucketItem,
            isSelected = isSelected,
            onItemClick = remember(onBucketItemClick, bucketItem) {
                (AlbumItemSelectAction(onBucketItemClick, bucketItem) as () -> Unit)
            }
        )
        // The last-entry test reads bucketItems rather than items; when both lists hold the same
        // entries, every entry except the final one gets a separator.
        if (p2 != bucketItems.size - 1) {
            Box(
                modifier = Modifier.width(17.dp).fillMaxHeight(1.0f),
                contentAlignment = Alignment.Center
            ) {
                // A 1 by 10 dp line centred in the 17 dp gap.
                Box(
                    modifier = Modifier.width(1.dp).height(10.dp).background(
                        Color(4287466893L),
                        RectangleShape
                    )
                )
            }
        }
    }
}
