package com.lormeren.video.business.album

// Default content type for every item: none.
object AlbumMultiSelectorNullKey : (AlbumMediaItem) -> Any? {
    /**
     * Ignores the item, so every item shares the same null content type.
     */
    override fun invoke(item: AlbumMediaItem): Any? = null
}
