package com.lormeren.video.business.editor.cover

/** Maps an item index to the key of the item at that index. */
internal class TabItemKeyWrapper(
    private val key: (Any?) -> Any,
    private val items: Array<out Any?>,
) : (Int) -> Any? {
    /**
     * Throws if i is outside items; the key is computed from the element, not the index.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
