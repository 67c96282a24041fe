/*
 * Maps a category config item to its entranceBizCode.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData

class ItemTextMapper : (EntranceCategoryConfigListData.CategoryConfigItem) -> String {
    override fun invoke(item: EntranceCategoryConfigListData.CategoryConfigItem): String {
        return item.entranceBizCode
    }
}
