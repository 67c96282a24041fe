/*
 * Base class for a multitasking job. Subclasses start their work in execute on the given scope and
 * report progress through progressFlow. Observers read that progress through the read-only
 * progress view. Progress can be pushed either by suspending in emitProgress or without waiting
 * through emitTaskProgressAsync. setTaskBean attaches the BaseTask and copies its taskId into
 * title.
 */
package com.lormeren.video.project.multitasking.task

import appcontext.AppContextHolder
import com.lormeren.video.project.multitasking.MultiTaskResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.media.task.BaseTask

abstract class Task {
    @JvmField
    var title: String? = null

    // Seeded with an initial value so the replay cache is never empty
    @JvmField
    val progressFlow = MutableSharedFlow<MultiTaskResult>(1, 256, BufferOverflow.SUSPEND).apply {
        if (!tryEmit(MultiTaskResult.Cancelled())) {
            throw IllegalStateException("Task progress flow init failed")
        }
    }
    @JvmField
    val progress: SharedFlow<MultiTaskResult> = progressFlow.asSharedFlow()
    @JvmField
    var status: Int = 0
    @JvmField
    var taskBean : BaseTask ?= null

    abstract suspend fun cancel(task: BaseTask): Any?

    // 协程任务逻辑
    abstract fun execute(scope: CoroutineScope)

    /**
     * This suspends the caller while the buffer is full.
     */
    suspend fun emitProgress(progress: MultiTaskResult) {
        progressFlow.emit(progress)
    }

    /**
     * This returns immediately; the emit runs in a coroutine on AppContextHolder.scope, so it can
     * outlive the caller.
     */
    fun emitTaskProgressAsync(progress: MultiTaskResult) {
        AppContextHolder.scope.launch {
            progressFlow.emit(progress)
        }
    }

    /**
     * This is open so subclasses can extend it; title becomes the bean's taskId.
     */
    open fun setTaskBean(taskBean: BaseTask) {
        this.taskBean = taskBean
        this.title = taskBean.taskId
    }
}
