/*
 * Maps a list position to the content type computed for that item.
 */
package com.lormeren.video.business.editor.tab.makeup

class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
