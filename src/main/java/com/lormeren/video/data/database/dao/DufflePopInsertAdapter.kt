/*
 * Binds one DufflePopEntity to the 21 placeholders of an insert into duffle_popup. createQuery
 * supplies the SQL, and bind fills each numbered slot in the same order as the column list, so
 * reordering one side without the other stores values in the wrong columns.
 */
package com.lormeren.video.data.database.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.database.entity.PopupConfig
import com.lormeren.video.data.database.entity.Trigger
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class DufflePopInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<DufflePopEntity>(database) {
    public override fun createQuery(): String {
        // With OR REPLACE, a row that clashes with a stored row on a unique key deletes the stored
        // row before it is inserted.
        return "INSERT OR REPLACE INTO `duffle_popup` (`abcode`,`created_at`,`device_level`,`ended_at`,`feature_name`,`feedback_guidance`,`free_feature_type`,`free_num`,`free_num_cycle`,`number`,`popup_config`,`popup_type`,`rid`,`trigger`,`trigger_type`,`updated_at`,`sub_status`,`user_status`,`weight`,`lastAppear`,`popCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    public override fun bind(statement: SupportSQLiteStatement, entity: DufflePopEntity) {
        // Int fields are widened with toLong because the statement offers only bindLong for
        // integers, and widening changes no value.
        statement.bindLong(1, entity.abcode.toLong())
        statement.bindLong(2, entity.created_at.toLong())
        statement.bindLong(3, entity.device_level.toLong())
        statement.bindLong(4, entity.ended_at.toLong())
        // A null name is written as SQL NULL, not as an empty string.
        if (entity.feature_name== null) {
            statement.bindNull(5)
        } else {
            statement.bindString(5, entity.feature_name)
        }
        statement.bindLong(6, entity.feedback_guidance.toLong())
        statement.bindLong(7, entity.free_feature_type.toLong())
        statement.bindLong(8, entity.free_num.toLong())
        statement.bindLong(9, entity.free_num_cycle.toLong())
        statement.bindLong(10, entity.number.toLong())
        val _tmp: PopupConfig? = entity.popup_config
        // Encoded with the nullable serializer, so a null popup_config is stored as the JSON text
        // null and not as SQL NULL.
        val _tmp_1: String = Json.encodeToString<PopupConfig?>(Json.serializersModule.serializer<PopupConfig?>(), _tmp)
        statement.bindString(11, _tmp_1)
        statement.bindLong(12, entity.popup_type.toLong())
        if (entity.rid== null) {
            statement.bindNull(13)
        } else {
            statement.bindString(13, entity.rid)
        }
        val _tmp_2: Trigger? = entity.trigger
        val _tmp_3: String = Json.encodeToString<Trigger?>(Json.serializersModule.serializer<Trigger?>(), _tmp_2)
        statement.bindString(14, _tmp_3)
        statement.bindLong(15, entity.trigger_type.toLong())
        statement.bindLong(16, entity.updated_at.toLong())
        statement.bindLong(17, entity.sub_status.toLong())
        statement.bindLong(18, entity.user_status.toLong())
        statement.bindLong(19, entity.weight.toLong())
        // Booleans become 1 or 0. For example, true binds 1, which the read side turns back into
        // true because it is non-zero.
        val _tmp_4: Int = if (entity.lastAppear) 1 else 0
        statement.bindLong(20, _tmp_4.toLong())
        statement.bindLong(21, entity.popCount.toLong())
    }
}
