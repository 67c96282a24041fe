/*
 * Handles an uncaught coroutine exception by logging a debug message, printing the stack trace and
 * setting the holder's isRemoveBgFailure flag to true.
 */
package com.lormeren.video.business.rmbg

import appcontext.AppContextHolder
import applogging.log
import kotlin.coroutines.CoroutineContext

class ErrorFailureHandler(private val holder: RemoveBgStateHolder) :
    (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, e: Throwable) {
        AppContextHolder.log().debug("RemoveBg") { RemoveBgErrorMessageSupplier(0).invoke().toString() }
        e.printStackTrace()
        // This is the step that sets the failure flag; setting it again on a later error keeps it
        // true.
        holder.isRemoveBgFailure.value = true
    }
}
