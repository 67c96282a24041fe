package com.lormeren.video.business.ralmevel

/**
 * Maps a grid index to the content type of the preview item at that index.
 */
class ProcessingPreviewContentType<T>(
    private val contentType: (T) -> Any?, private val items: List<T>
) : (Int) -> Any? {
    /**
     * Index must be within items. Cells of equal type can reuse each other's composition.
     */
    override fun invoke(index: Int): Any? {
        return contentType(this.items[index])
    }
}
