package app.multitask.db

import androidx.room.RoomDatabase
import androidx.room.f_2
import androidx.room.s_2
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import kotlinx.coroutines.flow.o0_2

/**
 * Every write method runs its adapter call inside its own transaction.
 */
internal class MultiTaskDao_Impl(database: MultiTaskDatabase) : MultiTaskDao {
  val database: RoomDatabase

  val insertAdapter: MultiTaskInsertAdapter

  val deleteAdapter: MultiTaskDeleteAdapter

  val updateAdapter: MultiTaskUpdateAdapter

  /**
   * All adapters share this database, so their statements join the transactions opened here.
   */
  init {
    this.database = database
    this.insertAdapter = MultiTaskInsertAdapter(database)
    this.deleteAdapter = MultiTaskDeleteAdapter(database)
    this.updateAdapter = MultiTaskUpdateAdapter(database)
  }

  public override fun observeAll(): o0_2<List<MultiTaskEntity>> {
    val _statement: s_2 = s_2.d(0, "select * from multi_task_entity")
    return f_2.a(database, arrayOf("multi_task_entity"),
        ObserveAllCallable(this, _statement))
  }

  public override fun insertAll(taskList: ArrayList<MultiTaskEntity>) {
    // These calls block, and Room asserts that they are not made inside a suspending transaction.
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      deleteAdapter.f(taskList)
      // This is reached only if the write returns normally. On an exception, endTransaction runs
      // without it and the transaction is rolled back.
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun insert(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      insertAdapter.e(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun update(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      updateAdapter.e(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  public override fun delete(task: MultiTaskEntity) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      deleteAdapter.e(task)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }
}
