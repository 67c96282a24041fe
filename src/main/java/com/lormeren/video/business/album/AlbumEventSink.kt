/*
 * Kind 0 checks that the argument is an AlbumMediaItem and returns Unit; other kinds return a
 * promotion's productId.
 */
package com.lormeren.video.business.album

import billing.model.ProductListsData

class AlbumEventSink(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // The cast is the only effect, so a non-item argument throws.
            p1 as AlbumMediaItem
            Unit
        }
        else -> (p1 as ProductListsData.RedEnvelopePromotionInner).productId
    }
}
