package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData

class RemainingTimeFunction : (ProductListData.ListData) -> Long {
    override fun invoke(input1: ProductListData.ListData): Long {
        return if ((input1.subCommodityBo?.level ?: -1L) >= 0) {
            input1.subCommodityBo?.level ?: -1L
        } else if (input1.memberType > 0) {
            input1.memberType.toLong()
        } else {
            -1L
        }
    }
}
