/*
 * Handles an uncaught coroutine exception by writing a debug log entry and printing the stack
 * trace, without touching any state.
 */
package com.lormeren.video.business.rmbg

import appcontext.AppContextHolder
import applogging.log
import kotlin.coroutines.CoroutineContext

class ErrorLogHandler : (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, e: Throwable) {
        AppContextHolder.log().debug("RemoveBg") { RemoveBgErrorMessageSupplier(0).invoke().toString() }
        e.printStackTrace()
    }
}
