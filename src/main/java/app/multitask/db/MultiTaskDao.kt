package app.multitask.db

import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import kotlinx.coroutines.flow.Flow

/** The multi_task_entity table: one row per queued task, keyed by taskId. */
interface MultiTaskDao {

    /** Emits the whole table again after every change to it. */
    fun getAll(): Flow<List<MultiTaskEntity>>

    fun insert(task: MultiTaskEntity)

    fun update(task: MultiTaskEntity)

    fun delete(task: MultiTaskEntity)

    fun delete(taskList: List<MultiTaskEntity>)
}
