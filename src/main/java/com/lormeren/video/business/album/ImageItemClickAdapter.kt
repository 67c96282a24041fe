/*
 * Forwards each image item unchanged to a handler that accepts any media item.
 */
package com.lormeren.video.business.album

class ImageItemClickAdapter(private val onImageClick: (AlbumMediaItem) -> Unit) :
    (AlbumMediaItem.ImageMediaItem) -> Unit {

    override fun invoke(it: AlbumMediaItem.ImageMediaItem) {
        onImageClick(it)
    }
}
