/*
 * Maps a value by mode. Mode 0 halves an Int, and any other mode reads a category item's
 * entranceBizCode.
 */
package com.lormeren.video.business.home

import billing.model.EntranceCategoryConfigListData

private class HalfOrKeyMapper(
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3; a null or
            // non-Int value makes the cast throw.
            0 -> (value as Int) / 2
            else -> (value as EntranceCategoryConfigListData.CategoryConfigItem).entranceBizCode
        }
    }
}
