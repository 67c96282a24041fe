/*
 * Implements the Room DAO for multi_task_entity. getAll exposes the whole table as a Flow, and
 * each write runs in its own transaction through one of three statement adapters built once in
 * init. Write calls block the caller, and each first asserts that it is not running inside a
 * suspending transaction.
 */
package app.multitask.db

import androidx.room.RoomDatabase
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import kotlinx.coroutines.flow.Flow

internal class MultiTaskDao_Impl(database: MultiTaskDatabase) : MultiTaskDao {
  val database: RoomDatabase

  val insertAdapter: MultiTaskInsertAdapter

  val deleteAdapter: MultiTaskDeleteAdapter

  val updateAdapter: MultiTaskUpdateAdapter

  init {
    this.database = database
    this.insertAdapter = MultiTaskInsertAdapter(database)
    this.deleteAdapter = MultiTaskDeleteAdapter(database)
    this.updateAdapter = MultiTaskUpdateAdapter(database)
  }

  public override fun getAll(): Flow<List<MultiTaskEntity>> {
    // The query has zero bind arguments; it is taken from Room's statement pool and passed,
    // together with this DAO, to ObserveAllCallable.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("select * from multi_task_entity", 0)
    // Passing false keeps the query outside a transaction, and listing multi_task_entity makes
    // Room emit again whenever that table is invalidated.
    return CoroutinesRoom.createFlow(database, false, arrayOf("multi_task_entity"),
        ObserveAllCallable(this, _statement))
  }

  public override fun delete(taskList: List<MultiTaskEntity>) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // so a failing batch deletes none of the rows.
      deleteAdapter.handleMultiple(taskList)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun insert(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      insertAdapter.insert(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun update(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      // The row is matched by taskId, as bound in MultiTaskUpdateAdapter.
      updateAdapter.handle(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun delete(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      deleteAdapter.handle(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }
}
