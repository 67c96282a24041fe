/*
 * Turns an item-level key function into an index-based one by passing it the item at that index.
 */
package com.lormeren.video.business.album

class BucketTabItemKeyLambda(
    private val key: Function1<BucketItem, Any>,
    private val items: List<BucketItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
