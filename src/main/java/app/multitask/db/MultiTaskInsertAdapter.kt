/*
 * Binds a MultiTaskEntity into Room's INSERT OR REPLACE statement for multi_task_entity, so a row
 * that clashes with a unique constraint is overwritten instead of rejected. mediaMsg, taskCache
 * and extra are stored as Gson JSON text, the two enums as their ordinals, and redDot as 0 or 1.
 */
package app.multitask.db

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.utils.GsonUtils
import androidx.sqlite.db.SupportSQLiteStatement

internal class MultiTaskInsertAdapter(database: RoomDatabase): EntityInsertionAdapter<MultiTaskEntity>(database) {
  /**
   * The placeholder order must match bind indexes 1 to 9 below, column by column.
   */
  public override fun createQuery(): String = "INSERT OR REPLACE INTO `multi_task_entity` (`addTime`,`mediaMsg`,`state`,`requestParamsJson`,`type`,`taskId`,`taskCache`,`extra`,`redDot`) VALUES (?,?,?,?,?,?,?,?,?)"

  public override fun bind(statement: SupportSQLiteStatement, entity: MultiTaskEntity) {
    statement.bindLong(1, entity.addTime)
    val _tmpMediaMsg: String? = GsonUtils.toJson(entity.mediaMsg)
    // A null JSON result is stored as SQL NULL rather than as text.
    if (_tmpMediaMsg == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, _tmpMediaMsg)
    }
    // The value is stored as an ordinal, so reordering the enum's constants changes the meaning of
    // values already saved.
    statement.bindLong(3, entity.state.ordinal.toLong())
    val _tmpRequestParamsJson: String? = entity.requestParamsJson
    if (_tmpRequestParamsJson == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, _tmpRequestParamsJson)
    }
    statement.bindLong(5, entity.type.ordinal.toLong())
    val _tmpTaskId: String? = entity.taskId
    if (_tmpTaskId == null) {
      statement.bindNull(6)
    } else {
      statement.bindString(6, _tmpTaskId)
    }
    val _tmpTaskCache: String? = GsonUtils.toJson(entity.taskCache)
    if (_tmpTaskCache == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, _tmpTaskCache)
    }
    val _tmpExtra: String? = GsonUtils.toJson(entity.extra)
    if (_tmpExtra == null) {
      statement.bindNull(8)
    } else {
      statement.bindString(8, _tmpExtra)
    }
    // For example, redDot true binds 1 and false binds 0.
    val _tmp: Int = if (entity.redDot) 1 else 0
    statement.bindLong(9, _tmp.toLong())
  }
}
