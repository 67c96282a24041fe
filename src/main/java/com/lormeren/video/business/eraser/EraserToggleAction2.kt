/*
 * Holds two callbacks, selected by kind. Kind 0 stores a checkbox value in the eraser screen's
 * isDaubLeftSelected state. Any other kind adds one lazy-grid item for each entry of a captured
 * video list, building the key, content type and item content from helper objects that each
 * receive the same list.
 */
package com.lormeren.video.business.eraser

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.lormeren.video.business.ralmevel.ProcessingPreviewContentType
import com.lormeren.video.business.ralmevel.ProcessingPreviewItem
import com.lormeren.video.business.ralmevel.ProcessingPreviewKey
import com.lormeren.video.business.ralmevel.ProcessingPreviewKeyDefault
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.lormeren.video.business.ralmevel.MediaPathSelector

class EraserToggleAction2(
    val captured: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(option: Any?) {
        when (kind) {
            0 -> {
                val eraserScreen = (captured as EraserScreen)
                val isChecked = (option as Boolean)
                eraserScreen.stateHolder.isDaubLeftSelected.value = isChecked
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val videoUriList = (captured as List<Any>)
                val scope = (option as LazyGridScope)
                val pathSelector = MediaPathSelector()
                val defaultContentType = ProcessingPreviewKeyDefault()
                val itemCount = videoUriList.size
                // The key helper receives a MediaPathSelector together with the list, and the
                // content-type helper receives a default content-type object together with the
                // list.
                val itemKey = ProcessingPreviewKey(pathSelector, videoUriList)
                val itemContentType = ProcessingPreviewContentType(defaultContentType, videoUriList)
                @Suppress("UNCHECKED_CAST")
                val itemContent = ProcessingPreviewItem(videoUriList as List<MediaItem.VideoItem>)
                // The item count is the list size, so an empty list adds no grid cells.
                scope.items(itemCount, itemKey, contentType = itemContentType, itemContent = itemContent)
            }
        }
    }
}
