/*
 * Text template tag holding a list of template info entries; the tag and each entry take over the
 * local entity's id when compared against it.
 */
package com.lormeren.video.data.database.entity.formula

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

const val TEXT_TEMPLATE_INFO_ENTITY_TABLE_NAME = "text_template_info_entity"
const val TEXT_TEMPLATE_TAG_ENTITY_TABLE_NAME = "text_template_tag_entity"

@Serializable
class TextTemplateTagEntity :
    BaseFormulaTagEntity<TextTemplateTagEntity, TextTemplateTagEntity.TextTemplateInfoEntity>() {

    var id: Long = 0

    @Expose
    @SerializedName(value = "beautyplusvideo_dynamic_text_template")
    override var materialList: MutableList<TextTemplateInfoEntity> = ArrayList()

    override fun onCompareLocal(localEntity: TextTemplateTagEntity): Boolean {
        id = localEntity.id
        // After the id is copied, the result comes from the base class's equals.
        return super.equals(localEntity)
    }

    @Serializable
    class TextTemplateInfoEntity : BaseFormulaInfoEntity<TextTemplateInfoEntity>() {

        var id: Long = 0

        override fun onCompareLocal(localEntity: TextTemplateInfoEntity): Boolean {
            id = localEntity.id
            // The result comes from the base class's local comparison once the id is taken over.
            return super.onCompareLocal(localEntity)
        }
    }
}
