/*
 * Returns null as the content type for every index, after indexing the list so that an
 * out-of-range index still throws.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.album.BucketItem

/**
 * Bucket Item ContentType lambda
 */
class BucketItemTypeLambda(private val items: List<BucketItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
