/*
 * Music tag entity holding a list of music info entries; when compared with a stored local entity,
 * the tag and each entry class first copy that entity's id.
 */
package com.lormeren.video.data.database.entity.formula

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class MusicTagEntity :
    BaseFormulaTagEntity<MusicTagEntity, MusicTagEntity.MusicInfoEntity>() {

    var id: Long = 0

    /**
     * Gson reads and writes this list under the beautyplusvideo_music key.
     */
    @Expose
    @SerializedName("beautyplusvideo_music")
    override var materialList: MutableList<MusicInfoEntity> = mutableListOf()

    override fun onCompareLocal(localEntity: MusicTagEntity): Boolean {
        this.id = localEntity.id
        // Uses the base class equals rather than the base onCompareLocal.
        return super.equals(localEntity)
    }

    @Serializable
    class MusicInfoEntity : BaseFormulaInfoEntity<MusicInfoEntity>() {

        var id: Long = 0

        override fun onCompareLocal(localEntity: MusicInfoEntity): Boolean {
            this.id = localEntity.id
            // Unlike the tag, the entry defers to the base comparison after taking the id.
            return super.onCompareLocal(localEntity)
        }
    }
}
