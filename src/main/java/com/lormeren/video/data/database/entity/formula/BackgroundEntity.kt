/*
 * Serializable background entry that takes the local row's id when compared with it.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

@Serializable
class BackgroundEntity : BaseFormulaInfoEntity<BackgroundEntity>() {
    var id: Long = 0

    /**
     * Copies the local id first, then returns the base comparison result.
     */
    override fun onCompareLocal(localEntity: BackgroundEntity): Boolean {
        this.id = localEntity.id
        return super.onCompareLocal(localEntity)
    }
}
