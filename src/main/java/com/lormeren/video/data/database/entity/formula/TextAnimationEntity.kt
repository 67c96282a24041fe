/*
 * Text animation entity whose local comparison takes over the stored entity's id before testing
 * equality.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

const val TEXT_ANIMATION_TABLE_NAME = "text_animation_entity"

@Serializable
class TextAnimationEntity : BaseFormulaInfoEntity<TextAnimationEntity>() {

    var id: Long = 0

    override fun onCompareLocal(localEntity: TextAnimationEntity): Boolean {
        // The id is overwritten even when the equality check then fails.
        id = localEntity.id
        return equals(localEntity)
    }
}
