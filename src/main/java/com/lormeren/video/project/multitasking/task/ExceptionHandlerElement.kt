/*
 * Coroutine context element registered under the CoroutineExceptionHandler key, so coroutines that
 * hand it an exception pass both context and throwable straight to its ErrorReporter.
 */
package com.lormeren.video.project.multitasking.task

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ExceptionHandlerElement(
    private val errorReporter: ErrorReporter
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorReporter(context, exception)
    }
}
