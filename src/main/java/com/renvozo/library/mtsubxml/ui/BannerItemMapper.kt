/*
 * Maps a category config item to its categoryName, returned as Any, for use wherever a function
 * value is expected.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData

class BannerItemMapper : Function1<EntranceCategoryConfigListData.CategoryConfigItem, Any> {
    override fun invoke(item: EntranceCategoryConfigListData.CategoryConfigItem): Any {
        return item.categoryName
    }
}
