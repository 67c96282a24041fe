/*
 * Accepts a BucketItem and does nothing, acting as a no-op callback.
 */
package com.lormeren.video.business.album

class AlbumItemSink : (BucketItem) -> Unit {
    override fun invoke(p1: BucketItem) = Unit
}
