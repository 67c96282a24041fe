/*
 * Frame entity whose comparison with a stored copy adopts that copy's id, then checks equality.
 */
package com.lormeren.video.data.database.entity.formula

import kotlinx.serialization.Serializable

@Serializable
class FrameEntity : BaseFormulaInfoEntity<FrameEntity>() {
    var id = 0L

    override fun onCompareLocal(localEntity: FrameEntity): Boolean {
        id = localEntity.id
        return this == localEntity
    }
}
