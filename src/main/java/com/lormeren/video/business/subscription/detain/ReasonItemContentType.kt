/*
 * Adapts an item-based content-type lambda into an index-based one via items[index].
 */
package com.lormeren.video.business.subscription.detain

class ReasonItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any?{
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
