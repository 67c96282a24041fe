/*
 * Selects between two behaviours by firstItem. With 0 it only checks that the argument is a
 * KeyboardActionScope and returns Unit. With any other value it returns the entranceBizCode of a
 * CategoryConfigItem argument. A wrong argument type makes the cast throw ClassCastException.
 */
package com.lormeren.video.business.magic.replace

import billing.model.EntranceCategoryConfigListData

class KeyboardActionsLambda(val firstItem: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (firstItem) {
            0 -> {
                value as androidx.compose.foundation.text.KeyboardActionScope
                return Unit
            }
            else -> {
                val item = value as EntranceCategoryConfigListData.CategoryConfigItem
                return item.entranceBizCode
            }
        }
    }
}
