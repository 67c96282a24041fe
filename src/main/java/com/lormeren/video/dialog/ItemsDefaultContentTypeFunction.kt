/*
 * Maps a list index to whatever contentType returns for the item at that index. An out-of-range
 * index throws.
 */
package com.lormeren.video.dialog

class ItemsDefaultContentTypeFunction(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) :  Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
