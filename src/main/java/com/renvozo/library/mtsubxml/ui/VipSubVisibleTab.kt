/*
 * Groups a tab type, its category config, its product list and a showRights value as one immutable
 * record.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import billing.model.ProductListData

data class VipSubVisibleTab(
    val tabType: Int,
    val category: EntranceCategoryConfigListData.CategoryConfigItem,
    val productListData: ProductListData,
    val showRights: Int
)
