/*
 * Looks up the item at an index and returns the key function's result for it.
 */
package com.lormeren.video.business.editor.tab.share

class SharePageViewItemsDefault2(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
