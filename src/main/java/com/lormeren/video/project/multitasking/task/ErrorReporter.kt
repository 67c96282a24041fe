/*
 * Logs an exception from the eraser job with its stack trace and emits it, wrapped in a new
 * Exception, as a Failure result on the task it was built for.
 */
package com.lormeren.video.project.multitasking.task

import com.lormeren.video.project.multitasking.MultiTaskResult
import appcontext.AppContextHolder
import app.log.logWithStackTrace
import kotlin.coroutines.CoroutineContext
import logging.logger

internal class ErrorReporter(private val task: EraserTask) : (CoroutineContext, Throwable) -> Unit {
    override fun invoke(p1: CoroutineContext, p2: Throwable) {
        AppContextHolder.logger.logWithStackTrace("MultiTaskRepository", "EraserTask error", p2)
        task.emitTaskProgressAsync(MultiTaskResult.Failure(Exception(p2)))
    }
}
