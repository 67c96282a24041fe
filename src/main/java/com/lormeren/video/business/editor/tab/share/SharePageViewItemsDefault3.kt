/*
 * Maps an index to the content-type function's result for the item there; an index outside the
 * list throws.
 */
package com.lormeren.video.business.editor.tab.share

class SharePageViewItemsDefault3(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
