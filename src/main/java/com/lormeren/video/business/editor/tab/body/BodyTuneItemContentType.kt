package com.lormeren.video.business.editor.tab.body

/**
 * Maps an item index to the content type of the item at that index.
 */
class BodyTuneItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * index must lie within items; null results pass through.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
