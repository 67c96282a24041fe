/*
 * Returns an item's id; the album lazy row uses it as its item key.
 */
package com.lormeren.video.business.album

class AlbumItemIdSelector : Function1<AlbumMediaItem, Long> {
    override fun invoke(albumItem: AlbumMediaItem): Long = albumItem.id
}
