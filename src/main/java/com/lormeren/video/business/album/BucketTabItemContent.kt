/*
 * Renders one bucket tab in a lazy list. It compares the item at the given index with the selected
 * bucket, and a selected tab gets a different label colour and weight and a filled indicator bar
 * below the label. Tapping the tab shows no ripple and passes that bucket to the click callback.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.AdaptiveText

// One bucket tab: its name above an indicator bar that is only coloured while the bucket is selected
class BucketTabItemContent(
    private val items: List<BucketItem>,
    private val selectedBucketItem: BucketItem,
    private val onBucketItemClick: Function1<BucketItem, Unit>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException for an index outside items, so the lazy list's item
        // count must come from this same list.
        val bucketItem: BucketItem = items[index]
        // Selection compares the id rather than identity, so a rebuilt item with the same id
        // still shows as selected.
        val isSelected: Boolean = bucketItem.id == selectedBucketItem.id
        // Remembered so the same interaction source is kept across recompositions of this tab.
        val interactionSource: MutableInteractionSource = remember {
            MutableInteractionSource()
        }
        // Rebuilt only when the callback or the bucket at this index changes, so recompositions
        // reuse the same click lambda.
        val onClick: () -> Unit = remember(onBucketItemClick, bucketItem) {
            ItemClickAction(onBucketItemClick, bucketItem)
        }
        // With indication = null there is no press ripple, and the whole column, label and bar
        // together, is the tap target.
        Column(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AdaptiveText(
                text = bucketItem.displayName,
                color = if (isSelected) colorAccent else colorGreen,
                fontSize = 14.sp,
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The 12 by 3 dp bar is laid out even when unselected, just transparent, so selecting
            // a tab does not change its height.
            Box(
                modifier = Modifier
                    .width(12.dp)
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        color = if (isSelected) colorAccent else Color.Transparent,
                        shape = RectangleShape
                    )
            )
        }
    }
}
