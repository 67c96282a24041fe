package com.lormeren.video.business.album

import androidx.compose.runtime.MutableState

class AlbumDeselectMediaHandler(
    private val screen: AlbumScreen,
    private val selectedItems: MutableState<List<AlbumMediaItem>>
) : (AlbumMediaItem) -> Unit {

    /**
     * Removes only the first equal entry. An item that is not in the list leaves an unchanged
     * copy.
     */
    override fun invoke(mediaItem: AlbumMediaItem) {

        val newSelectedItems = mutableListOf<AlbumMediaItem>().apply {
            addAll(selectedItems.value)
            if (contains(mediaItem)) remove(mediaItem)
        }

        screen.albumStateHolder.setCurrentSelectedList(newSelectedItems)
    }
}
