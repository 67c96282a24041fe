package app.multitask.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity

/** Deletes the row whose taskId matches; the other columns are not read. */
internal class MultiTaskDeleteAdapter(database: RoomDatabase) :
  EntityDeletionOrUpdateAdapter<MultiTaskEntity>(database) {

  public override fun createQuery(): String = "DELETE FROM `multi_task_entity` WHERE `taskId` = ?"

  public override fun bind(statement: SupportSQLiteStatement, entity: MultiTaskEntity) {
    statement.bindString(1, entity.taskId)
  }
}
