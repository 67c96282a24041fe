package com.lormeren.video.business.home

import com.lormeren.video.business.album.AlbumMediaItem

/**
 * Media Grid ContentType lambda (替代 contentType = { when (item) ... })
 */
class MediaGridContentTypeLambda(
    private val contentType: (AlbumMediaItem) -> Any?,
    private val items: List<AlbumMediaItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Same rule as the key lambda: an out-of-range index throws before contentType runs.
        return contentType(items[index])
    }
}
