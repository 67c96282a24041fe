package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

// kind 0 maps a makeup entity to its mId; any other kind ignores its input.
class MakeupIdMapper(
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        return when (kind) {
            // Throws ClassCastException for null or any non-entity input.
            0 -> (value as MakeUpEntity).mId
            else -> Unit
        }
    }
}
