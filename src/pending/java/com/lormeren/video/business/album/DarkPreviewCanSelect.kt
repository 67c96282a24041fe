package com.lormeren.video.business.album

/**
 * Accepts every item, so no album entry is ever blocked from selection.
 */
internal class DarkPreviewCanSelect : suspend (AlbumItemState) -> Boolean {
    override suspend fun invoke(item: AlbumItemState): Boolean {
        return true
    }
}
