/*
 * Maps an item to a key. Kind 0 returns the AlbumMediaItem id, and any other kind returns Unit.
 */
package com.lormeren.video.business.album

class BucketTabKeyCache(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any = when (kind) {
        0 -> {
            (item as AlbumMediaItem).id
        }
        else -> {
            // ignored
        }
    }
}
