/*
 * Suspend selection check that answers true for any album media item, ignoring its contents.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.album.AlbumMediaItem

/**
 * 始终接受媒体选择回调的 lambda (替代 {_ -> true})
 */
class AlwaysAcceptMediaSelection : suspend (AlbumMediaItem) -> Boolean {
    override suspend fun invoke(item: AlbumMediaItem): Boolean = true
}
