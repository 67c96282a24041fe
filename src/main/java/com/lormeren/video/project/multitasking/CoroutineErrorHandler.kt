/*
 * Provides a coroutine context element registered under the CoroutineExceptionHandler key, so
 * uncaught exceptions in a context that holds it are passed, with that context, to the given
 * ErrorLogger.
 */
package com.lormeren.video.project.multitasking

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(private val errorLogger: ErrorLogger) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorLogger.invoke(context, exception)
    }
}
