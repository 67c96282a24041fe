package com.lormeren.video.business.home

import com.lormeren.video.business.album.BucketItem

/**
 * Bucket Item Key lambda (替代 key = { position, item -> item.id })
 */
class BucketItemKeyLambda(
    private val key: (Int, BucketItem) -> Any?,
    private val items: List<BucketItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The position is passed too, so a key may depend on the index as well as the item.
        return key(index, items[index])
    }
}
