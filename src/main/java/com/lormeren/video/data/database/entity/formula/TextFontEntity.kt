/*
 * Text font entity: comparing against a local copy first adopts that copy's id, then tests
 * equality.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

const val TEXT_FONT_TABLE_NAME = "text_font_entity"

@Serializable
class TextFontEntity : BaseFormulaInfoEntity<TextFontEntity>() {

    var id: Long = 0

    override fun onCompareLocal(localEntity: TextFontEntity): Boolean {
        id = localEntity.id
        return equals(localEntity)
    }
}
