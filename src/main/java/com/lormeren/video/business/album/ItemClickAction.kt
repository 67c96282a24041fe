/*
 * Binds one bucket item to a click handler so the pair can be passed as a no-argument callback.
 */
package com.lormeren.video.business.album

class ItemClickAction(
    private val onClick: (BucketItem) -> Unit,
    private val item: BucketItem
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
