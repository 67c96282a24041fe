package com.lormeren.video.business.album

// Argument at index 0 is bucketItem
object BucketTabItemKeyFunction : Function1<BucketItem, Any?> {
    override fun invoke(bucketItem: BucketItem): Any? {
        // Returns null for every bucket, so no tab gets its own key.
        return null
    }
}
