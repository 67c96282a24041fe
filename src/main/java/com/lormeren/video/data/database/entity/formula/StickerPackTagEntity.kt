/*
 * Serializable sticker-pack tag whose material list is read from the
 * "beautyplusvideo_dynamic_sticker" JSON key, with a nested sticker info entity; each level takes
 * the local entity's id in onCompareLocal before comparing.
 */
package com.lormeren.video.data.database.entity.formula

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class StickerPackTagEntity : BaseFormulaTagEntity<StickerPackTagEntity, StickerPackTagEntity.StickerInfoEntity>() {

    var id: Long = 0

    @SerializedName("beautyplusvideo_dynamic_sticker")
    @Expose
    override var materialList: MutableList<StickerInfoEntity> = mutableListOf()

    /**
     * The local id is copied first, so it is kept whatever the comparison returns.
     */
    override fun onCompareLocal(localEntity: StickerPackTagEntity): Boolean {
        id = localEntity.id
        return super.equals(localEntity)
    }

    @Serializable
    class StickerInfoEntity : BaseFormulaInfoEntity<StickerInfoEntity>() {

        var id: Long = 0

        /**
         * Takes the local id, then defers to the base comparison.
         */
        override fun onCompareLocal(localEntity: StickerInfoEntity): Boolean {
            id = localEntity.id
            return super.onCompareLocal(localEntity)
        }
    }

}
