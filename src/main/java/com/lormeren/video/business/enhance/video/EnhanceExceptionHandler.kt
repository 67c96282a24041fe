/*
 * Registers under CoroutineExceptionHandler.Key so kotlinx.coroutines finds it in a context and
 * gives uncaught exceptions to the wrapped EnhanceErrorHandler.
 */
package com.lormeren.video.business.enhance.video

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * handleException 是协程异常外流时的框架回调，这里转交给 [EnhanceErrorHandler]。
 */
internal class EnhanceExceptionHandler(
    private val handler: EnhanceErrorHandler,
) : AbstractCoroutineContextElement(
    CoroutineExceptionHandler.Key,
), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Context and exception are passed through unchanged.
        handler.invoke(context, exception)
    }
}
