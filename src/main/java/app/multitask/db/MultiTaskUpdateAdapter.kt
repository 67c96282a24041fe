/*
 * Binds a MultiTaskEntity into Room's UPDATE OR REPLACE statement for multi_task_entity, rewriting
 * every column of the row whose taskId equals the entity's. Columns 1 to 9 are bound the same way
 * as in MultiTaskInsertAdapter, and the tenth value fills the WHERE clause.
 */
package app.multitask.db

import androidx.room.RoomDatabase
import androidx.room.EntityDeletionOrUpdateAdapter
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.utils.GsonUtils
import androidx.sqlite.db.SupportSQLiteStatement

internal class MultiTaskUpdateAdapter(database: RoomDatabase) :
  EntityDeletionOrUpdateAdapter<MultiTaskEntity>(database) {
  /**
   * OR REPLACE means that a unique-constraint clash during the update deletes the conflicting row
   * instead of failing.
   */
  public override fun createQuery(): String = "UPDATE OR REPLACE `multi_task_entity` SET `addTime` = ?,`mediaMsg` = ?,`state` = ?,`requestParamsJson` = ?,`type` = ?,`taskId` = ?,`taskCache` = ?,`extra` = ?,`redDot` = ? WHERE `taskId` = ?"

  public override fun bind(statement: SupportSQLiteStatement, entity: MultiTaskEntity) {
    statement.bindLong(1, entity.addTime)
    val _tmpMediaMsg: String? = GsonUtils.toJson(entity.mediaMsg)
    if (_tmpMediaMsg == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, _tmpMediaMsg)
    }
    statement.bindLong(3, entity.state.ordinal.toLong())
    val _tmpRequestParamsJson: String? = entity.requestParamsJson
    if (_tmpRequestParamsJson == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, _tmpRequestParamsJson)
    }
    statement.bindLong(5, entity.type.ordinal.toLong())
    // This value is reused for placeholder 10, so the SET value and the WHERE key are the same
    // taskId and a row's taskId cannot change through this statement.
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
    val _tmp: Int = if (entity.redDot) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    // With a null taskId the clause becomes taskId = NULL, which matches no row in SQL, so the
    // update changes nothing.
    if (_tmpTaskId == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, _tmpTaskId)
    }
  }
}
