/*
 * Room row for one multitask record, stored in the MULTITASK_TABLE_NAME table with taskId as its
 * primary key. It meets MultiTaskInfo by keeping type and extra as its own columns. New rows start
 * WAITING, with empty request JSON, a new cache and record, and no red dot.
 */
package com.lormeren.video.data.database.entity.multitask

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lormeren.video.project.multitasking.MultiTaskInfo
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import app.media.task.CreditUsageRecord
import app.media.task.MediaMsg
import app.media.task.TaskCache

@Entity(tableName = MULTITASK_TABLE_NAME)
data class MultiTaskEntity(
    override var addTime: Long,
    override var mediaMsg: MediaMsg?,
    override var state: MultiTaskState = MultiTaskState.WAITING,
    override var  requestParamsJson: String = "",
    var type: MultiTaskType,
    @PrimaryKey
    override var taskId: String,
    override var taskCache: TaskCache = TaskCache(),
    var extra : CreditUsageRecord = CreditUsageRecord(),
    override var redDot: Boolean = false
) : MultiTaskInfo {
    /**
     * Reads the stored type column, so reassigning type changes what taskType returns.
     */
    override val taskType: MultiTaskType
        get() = type
    override val taskExtra: CreditUsageRecord
        get() = extra
}
