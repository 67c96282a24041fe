package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData

/**
 * Returns the 1-based position of the entry with [entranceBizCode], or 0 when blank or not found.
 */
fun findProductPosition(
    entranceBizCode: String,
    configList: List<EntranceCategoryConfigListData.CategoryConfigItem>
): Int {
    if (entranceBizCode.isBlank()) {
        return 0
    }
    // With duplicate codes the first entry wins.
    val matched = configList.indexOfFirst { it.entranceBizCode == entranceBizCode }
    return if (matched < 0) 0 else matched + 1
}
