/*
 * Sends each multitask result either into the current task's cache or into holder state.
 * Cache-writing events update fields of task.taskBean, and Progress and Success update holder
 * flows. MessageSent also republishes the task through holder.enhanceTask, which is why invoke
 * suspends. Failure is only logged here; ProgressMapCollector sets the failure state.
 */
package com.lormeren.video.business.enhance.video

import logging.LoggerProvider
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.task.Task

/**
 * Holder 接收多任务进度回调：按事件类型写入任务缓存、推送增强进度与增强结果。
 *
 * - Uploaded / MessageSent / UrlReady → 写 taskCache
 * - MessageSent → 同步 msgId 到请求参数，并发出当前 task
 * - Progress → holder.enhanceProgress
 * - Success → holder.hasBeenEnhanced = true
 */
internal class MultiTaskProgressCollector(
    private val task: Task,
    private val holder: VideoEnhanceStateHolder,
) {

    suspend operator fun invoke(
        it: MultiTaskResult,
    ) {
        LoggerProvider.logger.debug(subTag = "AIGC_ENHANCE") {
            "StateHolder 收到 MultiTaskProgress: ${it::class.simpleName}"
        }
        when (it) {
            is MultiTaskResult.Downloaded -> {
                LoggerProvider.logger.info(subTag = "VideoEnhance") { "enhance on uploaded" }
                // The Downloaded event's url is stored as the cache's uploadUrl. If taskBean or
                // taskCache is null, the write is skipped.
                task.taskBean?.taskCache?.uploadUrl = it.url
            }

            is MultiTaskResult.MessageSent -> {
                LoggerProvider.logger.debug(subTag = "VideoEnhance") { "enhance on polling:taskId=${it.msgId}" }
                task.taskBean?.run {
                    taskCache?.pollingMsgId = it.msgId
                    if (this is EnhanceTaskBean) {
                        // Only EnhanceTaskBean carries request params. copy keeps the other fields
                        // and replaces realTaskId with the message id, and null params stay null.
                        this.enhanceRequestParams = enhanceRequestParams?.copy(
                            realTaskId = it.msgId,
                        )
                    }
                }
                // This is emitted even when taskBean is null, so subscribers receive the task
                // after every MessageSent event.
                holder.enhanceTask.emit(
                    value = task,
                )
            }

            is MultiTaskResult.UrlReady -> {
                LoggerProvider.logger.debug(subTag = "VideoEnhance") { "enhance on downloading:url=${it.url}" }
                task.taskBean?.run {
                    taskCache?.downloadUrl = it.url
                }
            }

            is MultiTaskResult.Progress -> {
                LoggerProvider.logger.debug(subTag = "VideoEnhance") { "enhance processing:progress=${it.percent}" }
                // The percent is written as it arrives, with no clamping or ordering check.
                holder._enhanceProgress.value = it.percent
            }

            is MultiTaskResult.Failure -> {
                LoggerProvider.logger.info(subTag = "VideoEnhance") { "enhance failure:message=${it.exception.message}" }
            }

            is MultiTaskResult.Success -> {
                LoggerProvider.logger.info(subTag = "VideoEnhance") { "enhance success" }
                // This only sets true; nothing here resets it.
                holder._hasBeenEnhanced.value = true
            }

            else -> {
                // do nothing
            }
        }
    }

}
