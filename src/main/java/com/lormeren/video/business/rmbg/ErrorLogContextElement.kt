/*
 * Lets an ErrorLogHandler act as a coroutine's uncaught-exception handler, so errors are only
 * logged and no state is changed.
 */
package com.lormeren.video.business.rmbg

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It occupies the CoroutineExceptionHandler key, so a context holds either this element or a
 * failure element, never both.
 */
class ErrorLogContextElement(private val handler: ErrorLogHandler) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.invoke(context, exception)
    }
}
