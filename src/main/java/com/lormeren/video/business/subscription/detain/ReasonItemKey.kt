/*
 * Turns an item-based key lambda into an index-based one over items.
 */
package com.lormeren.video.business.subscription.detain

class ReasonItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
): (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
