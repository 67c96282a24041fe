/*
 * Gives each new task a default state and an ID unique among those recorded in the shared usedIds
 * set, and lets a task take over every field from another MultiTaskInfo.
 */
package app.media.task

import com.lormeren.video.project.multitasking.MultiTaskInfo
import com.lormeren.video.project.multitasking.MultiTaskState

abstract class BaseTask: MultiTaskInfo {
    companion object {
        /**
         * Shared by all BaseTask instances; IDs are only added here.
         */
        @JvmField
        val usedIds = hashSetOf<String>()
    }

    final override var taskId: String
    final override var addTime: Long
    final override var state: MultiTaskState
    final override var mediaMsg: MediaMsg? = null
    final override var taskCache: TaskCache
    final override var taskExtra: CreditUsageRecord
    final override var redDot: Boolean = false

    init {
        // The ID starts as the current milliseconds; if that is taken, a random number from 0 to
        // 9999 is appended and the check repeats, so a second task in the same millisecond gets
        // the time followed by, for example, 4821.
        var id = System.currentTimeMillis().toString()
        while (usedIds.contains(id)) {
            id = "${System.currentTimeMillis()}${(Math.random() * 10000).toInt()}"
        }
        usedIds.add(id)
        taskId = id
        addTime = System.currentTimeMillis()
        state = MultiTaskState.WAITING
        taskCache = TaskCache()
        taskExtra = CreditUsageRecord()
    }

    open fun copyFrom(dataProvider: MultiTaskInfo) {
        mediaMsg = dataProvider.mediaMsg
        addTime = dataProvider.addTime
        state = dataProvider.state
        // taskId is replaced without updating usedIds, so the ID made in init stays recorded.
        taskId = dataProvider.taskId
        taskCache = dataProvider.taskCache
        taskExtra = dataProvider.taskExtra
        redDot = dataProvider.redDot
    }
}
