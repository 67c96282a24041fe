package com.lormeren.video.business.home

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.c_2
import androidx.compose.ui.graphics.I0_2
import androidx.compose.ui.graphics.g1_2
import com.lormeren.video.business.album.BucketItem

/**
 * Bucket Item Content 的 lambda
 */
class BucketItemContent(
    private val items: List<BucketItem>,
    private val selectedBucketItem: BucketItem,
    private val onBucketItemClick: (BucketItem) -> Unit,
    private val bucketItems: List<BucketItem>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        val bucketItem = items[p2]
        // Selection is decided by equality, so an equal copy of the selected bucket also shows as
        // selected.
        val isSelected = bucketItem == selectedBucketItem
        AlbumItem(
            albumItem = bucketItem,
            isSelected = isSelected,
            onBucketItemClick = remember(onBucketItemClick, bucketItem) {
                // Remembered per bucket, so each row's click passes its own item.
                AlbumItemSelectAction(onBucketItemClick, bucketItem)
            }
        )
        // The separator goes after every row but the last, judged by bucketItems.size rather than
        // items. If the two lists differ in length, the separators land on the wrong rows.
        if (p2 != bucketItems.size - 1) {
            Box(
                modifier = SizeKt.c(SizeKt.v(Modifier, 17), 1.0f),
                contentAlignment = c_2.a_2.e
            ) {
                Box(
                    modifier = BackgroundKt.b(
                        SizeKt.i(SizeKt.v(Modifier, 1), 10),
                        I0_2.c(4287466893L),
                        g1_2.a
                    )
                )
            }
        }
    }
}
