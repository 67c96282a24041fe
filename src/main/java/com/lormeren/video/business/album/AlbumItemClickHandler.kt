/*
 * Takes an album media item and returns Unit without reading the item or changing any state.
 */
package com.lormeren.video.business.album

class AlbumItemClickHandler : kotlin.jvm.functions.Function1<com.lormeren.video.business.album.AlbumMediaItem, kotlin.Unit> {
    override fun invoke(it: com.lormeren.video.business.album.AlbumMediaItem): kotlin.Unit = Unit
}
