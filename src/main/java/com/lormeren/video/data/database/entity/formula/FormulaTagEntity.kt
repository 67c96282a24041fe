/*
 * Models a tag holding a list of info entries; both take over a stored copy's id when compared
 * against it.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
class FormulaTagEntity :
    BaseFormulaTagEntity<FormulaTagEntity, FormulaTagEntity.FormulaInfoEntity>() {

    /**
     * Gson fills this list from the JSON key named above.
     */
    @Expose
    @SerializedName("beautyplusvideo_story_template")
    override var materialList: MutableList<FormulaInfoEntity> = ArrayList()

    var id = 0L

    /**
     * Adopts the stored id first, even if the comparison fails; inherited equals decides.
     */
    override fun onCompareLocal(localEntity: FormulaTagEntity): Boolean {
        id = localEntity.id
        return super.equals(localEntity)
    }


    @Serializable
    class FormulaInfoEntity : BaseFormulaInfoEntity<FormulaInfoEntity>() {

        var id = 0L

        override fun onCompareLocal(localEntity: FormulaInfoEntity): Boolean {
            id = localEntity.id
            return super.onCompareLocal(localEntity)
        }
    }
}
