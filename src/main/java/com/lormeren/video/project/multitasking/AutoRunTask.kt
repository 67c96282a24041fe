/*
 * Starts waiting tasks from the repository's task list while keeping at most five in PROGRESSING
 * state. It first marks WAITING tasks for which isOfflinePeopleRemoval returns true as FAILED and
 * persists them with update, so the later pass never picks them up. It then counts running tasks
 * and fills the free slots with WAITING tasks in list order.
 */
package com.lormeren.video.project.multitasking

import logging.logger
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 唤醒自动执行任务栈
 */
internal suspend fun MultiTaskRepository.runAutoRunTask() {
    logger().info(
        "MultiTaskRepository",
        message = { getAutoRunTaskTag() })
    // 不可自动启动的等待任务标记为失败
    tasks.filter {
        val taskBean = it.taskBean
        taskBean?.state == MultiTaskState.WAITING && taskBean != null && isOfflinePeopleRemoval(taskBean)
    }.forEach { task ->
        task.taskBean?.state = MultiTaskState.FAILED
        update(task.taskBean)
        logger().info(
            "MultiTaskRepository",
            message = { "block offline people-removal task taskId=${task.title}" })
    }
    val runningTaskCount = tasks.count {
        it.taskBean?.state == MultiTaskState.PROGRESSING
    }
    logger().info(
        "MultiTaskRepository",
        message = { "runningTaskCount=$runningTaskCount,max=5" })
    if (runningTaskCount >= 5) return

    // For example, with 3 tasks running, slots is 2 and only the first two WAITING tasks start.
    val slots = 5 - runningTaskCount

    tasks.filter {
        it.taskBean?.state == MultiTaskState.WAITING
    }.take(slots).forEach { task ->
        task.taskBean?.state = MultiTaskState.PROGRESSING
        logger().info("MultiTaskRepository", message = {
            "autoRunTask ${task.title}," + (task.taskBean as? EnhanceTaskBean)?.enhanceRequestParams?.realTaskId
        })
        // The state is set before execute, and the loop waits for each execute call to return
        // before it starts the next task.
        withContext(Dispatchers.Default) {
            task.execute(scope)
        }
    }
}

internal fun getAutoRunTaskTag() = "try autoRunTask"
