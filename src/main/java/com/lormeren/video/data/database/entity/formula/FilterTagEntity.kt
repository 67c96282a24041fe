/*
 * Room entities for a filter tag and its filter items. Each one adopts a stored row's id before
 * comparing, so the two can be reconciled. Room skips the item list, which Gson fills from JSON.
 */
package com.lormeren.video.data.database.entity.formula

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Entity(tableName = FILTER_TAG_ENTITY_TABLE_NAME)
@Serializable
class FilterTagEntity : BaseFormulaTagEntity<FilterTagEntity, FilterTagEntity.FilterInfoEntity>() {

    /**
     * With auto-generation on, an id of 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @Expose
    @SerializedName("beautyplusvideo_filter")
    @Ignore
    override var materialList: MutableList<FilterInfoEntity> = mutableListOf()

    override fun onCompareLocal(localEntity: FilterTagEntity): Boolean {
        // Copying the stored id makes a later save overwrite that row; the result comes from the
        // base equals.
        id = localEntity.id
        return super.equals(localEntity)
    }

    @Entity(tableName = FILTER_INFO_ENTITY_TABLE_NAME)
    @Serializable
    class FilterInfoEntity : BaseFormulaInfoEntity<FilterInfoEntity>() {

        @PrimaryKey(true)
        @ColumnInfo(name = "id")
        var id: Long = 0

        override fun onCompareLocal(localEntity: FilterInfoEntity): Boolean {
            id = localEntity.id
            return super.onCompareLocal(localEntity)
        }
    }
}
