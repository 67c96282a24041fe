package com.lormeren.video.project.multitasking

import app.media.task.CreditUsageRecord
import app.media.task.MediaMsg
import app.media.task.TaskCache

/**
 * Declares only getters. Implementations decide whether the returned values can change between
 * calls.
 */
interface MultiTaskInfo {
    val addTime: Long

    val mediaMsg: MediaMsg?

    val redDot: Boolean

    val requestParamsJson: String

    val state: MultiTaskState

    val taskCache: TaskCache

    val taskExtra: CreditUsageRecord

    val taskId: String

    val taskType: MultiTaskType
}
