package com.lormeren.video.business.home

import com.lormeren.video.business.album.AlbumMediaItem

/**
 * Media Grid Key lambda (替代 key = { item -> item.id })
 */
class MediaGridKeyLambda(
    private val key: (AlbumMediaItem) -> Any?,
    private val items: List<AlbumMediaItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must be valid for items, or the lookup throws.
        return key(items[index])
    }
}
