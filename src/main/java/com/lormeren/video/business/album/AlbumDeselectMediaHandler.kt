/*
 * Builds a fresh copy of the current selection without the tapped item and pushes it to the state
 * holder.
 */
package com.lormeren.video.business.album

import androidx.compose.runtime.State

class AlbumDeselectMediaHandler(
    private val screen: AlbumScreen,
    private val selectedItems: State<List<AlbumMediaItem>>
) : (AlbumMediaItem) -> Unit {

    override fun invoke(mediaItem: AlbumMediaItem) {

        val newSelectedItems = mutableListOf<AlbumMediaItem>().apply {
            addAll(selectedItems.value)
            // Only the first equal entry is removed; an absent item leaves the copy unchanged, and
            // the copy is still pushed.
            if (contains(mediaItem)) remove(mediaItem)
        }

        screen.albumStateHolder.setCurrentSelectedList(newSelectedItems)
    }
}
