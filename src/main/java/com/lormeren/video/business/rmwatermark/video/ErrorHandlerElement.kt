/*
 * Wraps CoroutineErrorLogger as a context element keyed by CoroutineExceptionHandler, so
 * coroutines whose context includes it pass uncaught exceptions, with their context, to the
 * logger.
 */
package com.lormeren.video.business.rmwatermark.video

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ErrorHandlerElement(private val errorLogger: CoroutineErrorLogger) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        errorLogger(context, exception)
    }
}
