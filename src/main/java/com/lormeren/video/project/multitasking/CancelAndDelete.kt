/*
 * Cancels and removes every task whose title matches an id in taskList, then tries to start more
 * waiting tasks. Ids with no matching task are skipped. Matched tasks are set to PAUSE. Their
 * beans are deleted from taskDao in one batch on the Default dispatcher, and each task is removed
 * with removeTask on the Main dispatcher. Neither launch is awaited, so autoRunTask may run before
 * they finish.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 取消并删除任务
 */
internal suspend fun MultiTaskRepository.cancelAndDeleteTasks(taskList: List<String>) {
    taskList.forEach { taskId ->
        tasks.find {
            it.title == taskId
        }?.also { task ->
            task.taskBean?.also {
                // Running tasks, and waiting or paused ones that already have a remote task id, go
                // through task.cancel; purely local ones skip it.
                if (it.state == MultiTaskState.PROGRESSING ||
                    (it.state == MultiTaskState.WAITING || it.state == MultiTaskState.PAUSE) && (((it is EnhanceTaskBean) && (!it.enhanceRequestParams?.realTaskId.isNullOrBlank() || !it.taskCache.pollingMsgId.isNullOrBlank())) ||
                            ((it is EraserTaskBean) && (!it.requestParams?.aigcTaskId.isNullOrBlank() || !it.taskCache.pollingMsgId.isNullOrBlank())))
                ) {
                    task.cancel(it)
                }
            }
            // PAUSE is set on every matched task, whether or not it was cancelled.
            task.taskBean?.state = MultiTaskState.PAUSE
        }
    }
    val realRemoves = tasks.filter {
        taskList.contains(it.title)
    }
    // A task with a null bean is still removed from the list but contributes nothing to the DAO
    // delete.
    val taskBeans = realRemoves.mapNotNull {
        it.taskBean
    }
    scope.launch(Dispatchers.Default) {
        taskDao.delete(taskBeans.map {
            MultiTaskDependencies.toEntity(it)
        })
    }
    realRemoves.forEach { task ->
        task?.also {
            scope.launch(Dispatchers.Main) {
                removeTask(task)
            }
        }
    }
    autoRunTask()
}
