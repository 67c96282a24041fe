/*
 * Handles each MultiTaskResult from one task's progress flow by changing that task's bean (state,
 * cache, request params, red dot) and saving it with repository.updateTaskEntity. Success, failure
 * and a success with a missing result file each end by calling repository.autoRunTask. Download,
 * URL, message-id and pause events only change fields and save. Progress events update the task's
 * status and call repository.flush without saving. The collector is bound to one Task, and every
 * branch reads and writes that task's taskBean.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.business.facetune.ChainedConsume
import com.lormeren.video.business.subscription.runOnMainThread
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.project.multitasking.task.Task
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider
import app.media.task.TaskCache
import app.analytics2.getAnalytics

/**
 * =================================================================
 * Description: 任务事件收集器
 * =================================================================
 */
internal class TaskEventCollector(val task: Task, val repository: MultiTaskRepository) : FlowCollector<MultiTaskResult> {
    override suspend fun emit(value: MultiTaskResult) {
        when (value) {
            is MultiTaskResult.Success -> {
                // A success counts only when downloadPath is non-null and MediaUtils reports that
                // the file exists; a null bean, media message or path yields false.
                val isExists = task.taskBean?.mediaMsg?.downloadPath?.let {
                    MediaUtils.fileExists(it)
                } ?: false
                // A missing result file is handled like a failure: the cache is reset, the state
                // becomes FAILED, the bean is saved and autoRunTask is called.
                if (!isExists) {
                    task.taskBean?.let {
                        // A new TaskCache() replaces the instance holding the uploadUrl,
                        // downloadUrl and pollingMsgId set by earlier events.
                        it.taskCache = TaskCache()
                        it.state = MultiTaskState.FAILED
                    }
                    LoggerProvider.get().info("MultiTaskRepository") {
                        "run task ${task.taskBean?.taskId} finished, but the result file is missing"
                    }
                    repository.updateTaskEntity(task.taskBean)
                    repository.autoRunTask()
                } else {
                    // 如果任务成功了，item还存在，就更新一下
                    task.taskBean?.state = MultiTaskState.SUCCESS
                    repository.notifyMemeResult(task, "success", null)
                    task.taskBean?.let { taskBean ->
                        getAnalytics().logEvent("videocrop_confirm", TaskAnalyticsLogger(taskBean, taskBean))
                    }
                    LoggerProvider.get().info("MultiTaskRepository") {
                        "run task ${task.taskBean?.taskId} success"
                    }
                    // The red dot is set before the bean is saved further down, so the saved
                    // entity carries it.
                    task.taskBean?.redDot = true
                    if (task.taskBean is EraserTaskBean) {
                        val taskBean = task.taskBean as EraserTaskBean
                        taskBean.requestParams?.let { reqParams ->
                            if (reqParams.tab != null) {
                                // The current tab is merged into appliedTabs. With applied [A] and
                                // tab B, the result is [A, B], which differs, so requestParams is
                                // replaced by a copy. With tab A, the result is [A], equal as a
                                // set, so there is no copy. With applied null and tab A, [A] is
                                // compared against null, so a copy is made.
                                val enhancedTabs =
                                    ((reqParams.appliedTabs ?: listOf()).toSet() + (reqParams.tab!!)).toList()
                                val isEnhancedTabsChanged =
                                    enhancedTabs.toSet() != reqParams.appliedTabs?.toSet()
                                if (isEnhancedTabsChanged) {
                                    taskBean.requestParams = reqParams.copy(
                                        appliedTabs = enhancedTabs
                                    )
                                }
                            }
                        }
                    }
                    repository.updateMediaMsg(task)
                    val taskInList =
                        repository.tasks.containsTask(task.title)
                    // 任务仍在列表中时才对外发送结果
                    if (taskInList) {
                        // The UI state is emitted only while the list still contains the task; the
                        // !! makes a null result from toUiState throw here.
                        repository.events.emit(repository.toUiState(task)!!)
                    }
                    // The save comes after the red dot, the request params and the media message
                    // are updated, so it stores all of them.
                    repository.updateTaskEntity(task.taskBean)
                    repository.autoRunTask()
                }
            }
            is MultiTaskResult.Failure -> {
                task.taskBean?.let {
                    it.taskCache = TaskCache()
                    it.state = MultiTaskState.FAILED
                }
                // The subscribe state is passed on only when the task was already charged, which
                // the MessageSent branch marks. Otherwise, or with no taskExtra, the value is
                // null.
                val isSubscribed = task.taskBean?.taskExtra?.let {
                    val cfg = it.getSubscribeState()
                    if (it.isCharged()) {
                        cfg
                    } else {
                        null
                    }
                }
                // The toast is shown on the main thread.
                runOnMainThread(ChainedConsume(isSubscribed, 1))
                repository.notifyMemeResult(task, "fail", value.exception)
                LoggerProvider.get().info("MultiTaskRepository") {
                    "deleteTask: run task ${task.taskBean?.taskId} failed:${task.taskBean?.taskType} ${value.exception.stackTraceToString()}"
                }
                repository.updateTaskEntity(task.taskBean)
                repository.autoRunTask()
            }
            is MultiTaskResult.Progress -> {
                // The percent is stored on the Task rather than on its bean, and flush is given
                // the task's title. Nothing is saved to the database for progress.
                task.status = value.percent
                LoggerProvider.get().debug("MultiTaskRepository") {
                    "deleteTask: task ${task.taskBean?.taskId} status now is ${task.status}"
                }
                repository.flush(repository, task.title.orEmpty())
            }
            is MultiTaskResult.Queued -> {
                LoggerProvider.get().info("MultiTaskRepository") {
                    "deleteTask: task queued"
                }
            }
            is MultiTaskResult.Paused -> {
                LoggerProvider.get().debug("MultiTaskRepository") {
                    "task paused"
                }
                // A pause saves the bean but does not call autoRunTask, unlike the terminal
                // outcomes.
                repository.updateTaskEntity(task.taskBean)
            }
            is MultiTaskResult.Downloaded -> {
                // The URL from Downloaded is stored as uploadUrl, while the UrlReady branch stores
                // its URL as downloadUrl. Both are skipped when the bean or its cache is null.
                task.taskBean?.taskCache?.uploadUrl = value.url
                // 更新一下本地db的数据，尤其是url变更了
                LoggerProvider.get().debug("MultiTaskRepository") {
                    "deleteTask: downloading complete , saving into db ..."
                }
                repository.updateTaskEntity(task.taskBean)
            }
            is MultiTaskResult.UrlReady -> {
                task.taskBean?.taskCache?.downloadUrl = value.url
                // 更新一下本地db的数据，尤其是url变更了
                LoggerProvider.get().debug("MultiTaskRepository") {
                    "deleteTask: downloading ..."
                }
                repository.updateTaskEntity(task.taskBean)
            }
            is MultiTaskResult.MessageSent -> {
                // Marking the task as charged here is what lets a later Failure pass the subscribe
                // state. The message id goes into the cache and into the bean-specific params:
                // enhance params get a copy with realTaskId, and null enhance params stay null.
                task.taskBean?.taskExtra?.setCharged(true)
                task.taskBean?.taskCache?.pollingMsgId = value.msgId
                // 需要立即更新到db
                if (task.taskBean is EnhanceTaskBean) {
                    val taskBean = (task.taskBean as EnhanceTaskBean)
                    val enhanceReqParams = taskBean.enhanceRequestParams
                    taskBean.enhanceRequestParams = enhanceReqParams?.copy(realTaskId = value.msgId)
                } else if (task.taskBean is EraserTaskBean) {
                    val taskBean = (task.taskBean as EraserTaskBean)
                    // Eraser params are changed in place rather than copied.
                    taskBean.requestParams?.aigcTaskId = value.msgId
                }
                LoggerProvider.get().debug("MultiTaskRepository") {
                    "receiving msgid, saving into db "
                }
                repository.updateTaskEntity(task.taskBean)
            }
            else -> {
                // Any other result is only logged; the bean and storage are not touched.
                LoggerProvider.get().info("MultiTaskRepository") {
                    "run task :on other event!"
                }
            }
        }
    }
}
