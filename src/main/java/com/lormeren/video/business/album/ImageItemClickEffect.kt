/*
 * Coroutine effect for an image click. It awaits the canSelect check for this image and passes the
 * image to onClick only when the check returns true; otherwise the click does nothing.
 */
package com.lormeren.video.business.album

import kotlinx.coroutines.CoroutineScope

internal class ImageItemClickEffect(
        private val canSelect: suspend (AlbumMediaItem.ImageMediaItem) -> Boolean,
        private val item:AlbumMediaItem.ImageMediaItem,
        private val onClick:Function1<AlbumMediaItem.ImageMediaItem, Unit>,
): suspend (CoroutineScope) -> Unit {







    override suspend fun invoke(scope:CoroutineScope) {
        if (canSelect.invoke(item)) {
            onClick.invoke(item)
        }
    }
}
