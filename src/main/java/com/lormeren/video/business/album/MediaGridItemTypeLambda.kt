/*
 * Turns an item-level content-type function into an index-based one by passing it the item at that
 * index.
 */
package com.lormeren.video.business.album

class MediaGridItemTypeLambda(
    private val contentType: Function1<AlbumMediaItem, Any?>,
    private val items: List<AlbumMediaItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
