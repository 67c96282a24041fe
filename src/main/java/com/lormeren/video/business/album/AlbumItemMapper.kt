/*
 * Maps an item to its key by kind: a BucketItem's id for kind 0, otherwise a promotion's
 * productId.
 */
package com.lormeren.video.business.album

import billing.model.ProductListsData

class AlbumItemMapper(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as BucketItem).id
        else -> (p1 as ProductListsData.RedEnvelopePromotionInner).productId
    }
}
