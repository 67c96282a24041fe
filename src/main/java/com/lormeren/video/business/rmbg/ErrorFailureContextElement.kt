/*
 * Lets an ErrorFailureHandler act as a coroutine's uncaught-exception handler, so a failed
 * coroutine marks the remove-background operation as failed.
 */
package com.lormeren.video.business.rmbg

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * It registers under the CoroutineExceptionHandler key, so placing it in a context replaces any
 * handler already there, and coroutines consult it for uncaught exceptions.
 */
class ErrorFailureContextElement(private val handler: ErrorFailureHandler) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        handler.invoke(context, exception)
    }
}
