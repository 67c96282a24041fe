/*
 * Turns a per-item key factory into an index-to-key function over the given item list.
 */
package com.lormeren.video.business.album

class AlbumMultiSelectorItemKey(
    private val keyFactory: (AlbumMediaItem) -> Any,
    private val items: List<AlbumMediaItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyFactory.invoke(items[index])
}
