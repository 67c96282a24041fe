/*
 * Calls onClick for a video item only when the suspending check canSelect returns true. When the
 * check returns false, nothing happens.
 */
package com.lormeren.video.business.album

internal suspend inline fun selectVideoItem(
    item: AlbumMediaItem.VideoMediaItem,
    canSelect: suspend (AlbumMediaItem.VideoMediaItem) -> Boolean,
    onClick: (AlbumMediaItem.VideoMediaItem) -> Unit
) {
    if (canSelect(item)) {
        onClick(item)
    }
}
