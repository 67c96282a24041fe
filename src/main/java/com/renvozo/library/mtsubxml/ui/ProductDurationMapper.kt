/*
 * Maps a product to a level: the sub-commodity level if it is present and non-negative, else a
 * positive memberType, else -1.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData

class ProductDurationMapper : (ProductListData.ListData) -> Long {
    override fun invoke(item: ProductListData.ListData): Long {
        val group = item
        // For example, no subCommodityBo with memberType 3 gives 3, while a level of 0 wins over
        // any memberType.
        return if ((group.subCommodityBo?.level ?: -1) >= 0) {
            group.subCommodityBo!!.level
        } else if (group.memberType > 0) {
            group.memberType.toLong()
        } else {
            -1L
        }
    }
}
