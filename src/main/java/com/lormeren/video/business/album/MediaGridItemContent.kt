/*
 * Renders one cell of the album media grid. It looks up the item at the grid index and picks the
 * image view or the video view by the item's type. Both views get the same selection check,
 * current selection, selection limit and batch-add flag, always use the dark theme, and receive a
 * click adapter built around the shared item callback.
 */
package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// One grid cell: an image or a video item of the album
class MediaGridItemContent(
        private val items:List<AlbumMediaItem> ,
        private val canSelect: suspend (AlbumMediaItem) -> Boolean,
        private val onMediaItemClick:(AlbumMediaItem)->Unit,
        private val currentSelectedList:List<AlbumMediaItem>,
        private val maxSelectCount:Int,
        private val isInBatchAddMode:Boolean,
){
    @Composable
    operator fun invoke(itemScope:LazyGridItemScope,index:Int) {
        // Indexes items directly, so the grid's item count must come from this same list.
        val mediaItem = items[index]

        when (mediaItem) {
            is AlbumMediaItem.ImageMediaItem -> {
                // Keyed only on the callback, so the adapter is kept across recompositions until a
                // new callback arrives.
                val onClick = remember(onMediaItemClick) { ImageItemClickAdapter(onMediaItemClick) }
                ImageItemView(
                    item = mediaItem,
                    canSelect = canSelect,
                    onClick = onClick,
                    currentSelectedList = currentSelectedList,
                    maxSelectCount = maxSelectCount,
                    isInBatchAddMode = isInBatchAddMode,
                    isDarkTheme = true,
                )
            }

            is AlbumMediaItem.VideoMediaItem -> {
                val onClick = remember(onMediaItemClick) { VideoItemClickAdapter(onMediaItemClick) }
                VideoItemView(
                    item = mediaItem,
                    canSelect = canSelect,
                    onClick = onClick,
                    currentSelectedList = currentSelectedList,
                    maxSelectCount = maxSelectCount,
                    isInBatchAddMode = isInBatchAddMode,
                    isDarkTheme = true,
                )
            }
        }

    }
}
