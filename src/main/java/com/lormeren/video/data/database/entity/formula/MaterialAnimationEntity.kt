/*
 * Formula material entity that takes a stored local copy's id when compared with it.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

@Serializable
class MaterialAnimationEntity : BaseFormulaInfoEntity<MaterialAnimationEntity>() {

    var id: Long = 0

    override fun onCompareLocal(localEntity: MaterialAnimationEntity): Boolean {
        // The id is overwritten even when the comparison then returns false.
        this.id = localEntity.id
        return equals(localEntity)
    }
}
