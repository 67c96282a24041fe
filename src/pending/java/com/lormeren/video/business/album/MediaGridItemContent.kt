package com.lormeren.video.business.album

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// One grid cell: an image or a video item of the album
class MediaGridItemContent(
        private val items:List<AlbumItemState> ,
        private val canSelect: suspend (AlbumItemState) -> Boolean,
        private val onMediaItemClick:(AlbumItemState)->Unit,
        private val currentSelectedList:List<AlbumItemState>,
        private val maxSelectCount:Int,
        private val isInBatchAddMode:Boolean,
){
    @Composable
    operator fun invoke(itemScope:LazyGridItemScope,index:Int) {
        val mediaItem = items[index]

        // A state that is neither image nor video draws nothing in this cell.
        when (mediaItem) {
            is AlbumItemState.ImageItem -> {
                // Remembered per callback, so the view gets the same adapter across recompositions
                // until the callback changes.
                val onClick = remember(onMediaItemClick) { ImageItemClickAdapter(onMediaItemClick) }
                // Dark theme is fixed to true for both image and video cells here.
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

            is AlbumItemState.VideoItem -> {
                // Same rule as the image branch: a new adapter only when the callback changes.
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
