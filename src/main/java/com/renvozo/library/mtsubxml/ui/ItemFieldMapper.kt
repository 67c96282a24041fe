/*
 * Maps a category config item to its categoryName.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData

class ItemFieldMapper : (EntranceCategoryConfigListData.CategoryConfigItem) -> String {
    override fun invoke(item: EntranceCategoryConfigListData.CategoryConfigItem): String {
        return item.categoryName
    }
}
