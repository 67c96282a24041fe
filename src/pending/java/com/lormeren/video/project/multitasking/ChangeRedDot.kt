package com.lormeren.video.project.multitasking

import logging.logger

internal fun MultiTaskRepository.applyRedDot(isShowRedDot: Boolean, processId: String) {
    val task = tasks.find { it.title == processId }
    // Unknown ids are logged and ignored.
    if (task == null) {
        logger().logW(
            "MultiTaskRepository",
            { "changeRedDot skipped: task not found id=$processId" })
        return
    }
    // An unchanged flag skips the store write and the flush.
    if (task.taskBean?.redDot == isShowRedDot) return
    task.taskBean?.redDot = isShowRedDot
    updateTask(task.taskBean)
    flushTask(processId)
    logger().logI(
        "MultiTaskRepository",
        extraData = {
            "changeRedDot taskId=$processId isShowRedDot=$isShowRedDot"
        },
    )
}
