/*
 * Maps a list position to the key computed for that item.
 */
package com.lormeren.video.business.editor.tab.makeup

class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
