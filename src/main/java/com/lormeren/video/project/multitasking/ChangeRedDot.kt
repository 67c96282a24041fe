/*
 * Sets the red-dot flag of the task whose title equals processId, then persists it with update and
 * refreshes it through flush. A missing task logs a warning and returns. An unchanged flag returns
 * without persisting or flushing.
 */
package com.lormeren.video.project.multitasking

import logging.logger

internal fun MultiTaskRepository.applyRedDot(isShowRedDot: Boolean, processId: String) {
    val task = tasks.find { it.title == processId }
    if (task == null) {
        logger().warn(
            "MultiTaskRepository",
            message = { "changeRedDot skipped: task not found id=$processId" })
        return
    }
    if (task.taskBean?.redDot == isShowRedDot) return
    task.taskBean?.redDot = isShowRedDot
    update(task.taskBean)
    flush(this, processId)
    logger().info(
        "MultiTaskRepository",
        message = {
            "changeRedDot taskId=$processId isShowRedDot=$isShowRedDot"
        },
    )
}
