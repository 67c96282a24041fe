/*
 * Forwards each video item unchanged to a handler that accepts any media item.
 */
package com.lormeren.video.business.album

class VideoItemClickAdapter(private val onVideoClick: (AlbumMediaItem) -> Unit) :
    (AlbumMediaItem.VideoMediaItem) -> Unit {

    override fun invoke(it: AlbumMediaItem.VideoMediaItem) {
        onVideoClick(it)
    }
}
