/*
 * Turns a per-item content-type factory into a lookup by index over a fixed item list.
 */
package com.lormeren.video.business.album

class AlbumMultiSelectorItemContentType(
    private val factory: (AlbumMediaItem) -> Any?,
    private val items: List<AlbumMediaItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = factory.invoke(items[index])
}
