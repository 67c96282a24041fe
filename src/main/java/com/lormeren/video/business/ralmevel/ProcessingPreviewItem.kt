package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

/**
 * Content of a preview grid cell: the media item at the index, tagged with its id for tests.
 */
fun ProcessingPreviewItem(
    items: List<MediaItem.VideoItem>
): @Composable LazyGridItemScope.(index: Int) -> Unit = { index ->
    val media = items[index]
    MediaPreviewItem(
        item = media,
        modifier = Modifier.testTag("ai_clip_processing_preview_item_${media.id}")
    )
}
