/*
 * Renders one cell of the media grid by index. It looks up the item, picks the image or the video
 * view by its subtype, and gives that view the same selection predicate, selected list, limit and
 * batch-mode flag. Each click handler wraps onMediaItemClick and is remembered per callback, so
 * recomposition reuses it until the callback changes.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.ImageItemClickAdapter as AlbumSelectionHandler
import com.lormeren.video.business.album.ImageItemView
import com.lormeren.video.business.album.VideoItemClickAdapter as AlbumActionHandler
import com.lormeren.video.business.album.VideoItemView

/**
 * Media Grid Item Content 的 lambda
 */
class MediaGridItemContent(
    private val items: List<AlbumMediaItem>,
    private val canSelect: suspend (AlbumMediaItem) -> Boolean,
    private val onMediaItemClick: (AlbumMediaItem) -> Unit,
    private val currentSelectedList: List<AlbumMediaItem>,
    private val maxSelectCount: Int,
    private val isInBatchAddMode: Boolean
) {

    @Composable
    operator fun invoke(content: LazyGridItemScope, index: Int) {
        // Matches the item against the image and video subtypes; an index outside items throws
        // before either branch runs.
        when (val item = items[index]) {
            is AlbumMediaItem.ImageMediaItem -> {
                ImageItemView(
                    item = item,
                    canSelect = canSelect,
                    onClick = remember(onMediaItemClick) {
                        // Remembered with onMediaItemClick as the key, so a new adapter is built
                        // only when that callback changes.
                        AlbumSelectionHandler(onMediaItemClick)
                    },
                    currentSelectedList = currentSelectedList,
                    maxSelectCount = maxSelectCount,
                    isInBatchAddMode = isInBatchAddMode
                )
            }
            is AlbumMediaItem.VideoMediaItem -> {
                VideoItemView(
                    item = item,
                    canSelect = canSelect,
                    onClick = remember(onMediaItemClick) {
                        // Same keyed remember as the image branch, but the callback is wrapped in
                        // the video adapter.
                        AlbumActionHandler(onMediaItemClick)
                    },
                    currentSelectedList = currentSelectedList,
                    maxSelectCount = maxSelectCount,
                    isInBatchAddMode = isInBatchAddMode
                )
            }
        }
    }
}
