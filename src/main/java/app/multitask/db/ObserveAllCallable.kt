package app.multitask.db

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.media.task.CreditUsageRecord
import app.media.task.MediaMsg
import app.media.task.TaskCache
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.utils.GsonUtils
import java.util.concurrent.Callable

/**
 * Reads every multi_task_entity row back into entities, undoing the insert adapter's forms: enums
 * by ordinal, MediaMsg, TaskCache and CreditUsageRecord from JSON, redDot from 0/1. The query can
 * run again for each emission, so it is released only when this callable is collected.
 */
internal class ObserveAllCallable(
  private val dao: MultiTaskDao_Impl,
  private val statement: RoomSQLiteQuery,
) : Callable<List<MultiTaskEntity>> {

  override fun call(): List<MultiTaskEntity> {
    val cursor = query(dao.database, statement, false, null)
    try {
      val addTime = getColumnIndexOrThrow(cursor, "addTime")
      val mediaMsg = getColumnIndexOrThrow(cursor, "mediaMsg")
      val state = getColumnIndexOrThrow(cursor, "state")
      val requestParamsJson = getColumnIndexOrThrow(cursor, "requestParamsJson")
      val type = getColumnIndexOrThrow(cursor, "type")
      val taskId = getColumnIndexOrThrow(cursor, "taskId")
      val taskCache = getColumnIndexOrThrow(cursor, "taskCache")
      val extra = getColumnIndexOrThrow(cursor, "extra")
      val redDot = getColumnIndexOrThrow(cursor, "redDot")
      val result = ArrayList<MultiTaskEntity>(cursor.count)
      while (cursor.moveToNext()) {
        val stateOrdinal = cursor.getInt(state)
        val typeOrdinal = cursor.getInt(type)
        result.add(
          MultiTaskEntity(
            addTime = cursor.getLong(addTime),
            mediaMsg = cursor.getString(mediaMsg)?.let { GsonUtils.fromJsonNoException<MediaMsg>(it, MediaMsg::class.java) },
            state = MultiTaskState.values().first { it.ordinal == stateOrdinal },
            requestParamsJson = cursor.getString(requestParamsJson),
            type = MultiTaskType.values().first { it.ordinal == typeOrdinal },
            taskId = cursor.getString(taskId),
            taskCache = GsonUtils.fromJsonNoException<TaskCache>(cursor.getString(taskCache), TaskCache::class.java) ?: TaskCache(),
            extra = GsonUtils.fromJsonNoException<CreditUsageRecord>(cursor.getString(extra), CreditUsageRecord::class.java) ?: CreditUsageRecord(),
            redDot = cursor.getInt(redDot) != 0,
          )
        )
      }
      return result
    } finally {
      cursor.close()
    }
  }

  protected fun finalize() {
    statement.release()
  }
}
