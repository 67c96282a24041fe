/*
 * Selection check that returns true for every album media item.
 */
package com.lormeren.video.business.album

internal class DarkPreviewCanSelect : suspend (AlbumMediaItem) -> Boolean {
    override suspend fun invoke(item: AlbumMediaItem): Boolean {
        return true
    }
}
