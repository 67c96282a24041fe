/*
 * A function object that logs a coroutine error with its stack trace under the MultiTaskRepository
 * tag, and serves as the logger for CoroutineErrorHandler.
 */
package com.lormeren.video.project.multitasking

import logging.logger
import app.log.logWithStackTrace
import kotlin.coroutines.CoroutineContext

class ErrorLogger : ((CoroutineContext, Throwable) -> Unit) {

    override fun invoke(context: CoroutineContext, e: Throwable) {
        logger().logWithStackTrace("MultiTaskRepository", "error message:", e)
    }
}
