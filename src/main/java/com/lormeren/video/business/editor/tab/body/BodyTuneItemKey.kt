package com.lormeren.video.business.editor.tab.body

/**
 * Maps an item index to the key of the item at that index.
 */
class BodyTuneItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * index must lie within items, or the lookup throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
