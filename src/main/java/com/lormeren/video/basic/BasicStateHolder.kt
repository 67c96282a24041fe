/*
 * Base view model with a coroutine exception handler that logs stack traces at debug level, and a
 * helper that runs a block after the storage or media permissions for the running Android version
 * are requested or confirmed. The handler is built once per view model from a nested logger and
 * handler pair.
 */
package com.lormeren.video.basic

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.androidx.permission.core.PermissionState
import com.nordadex.androidx.permission.fragment.checkSelf
import com.nordadex.androidx.permission.fragment.runWithPermissions
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import logging.getLogger
import services.Services
import app.viewmodel.KoinViewModel

abstract class BasicStateHolder : KoinViewModel() {

    /**
     * Exposed for subclasses to add to their coroutine contexts; each uncaught exception it
     * receives is forwarded to ExceptionLogger.
     */
    val globalErrorHandler: CoroutineExceptionHandler = GlobalErrorHandler(ExceptionLogger())

    private class ExceptionLogger : (CoroutineContext, Throwable) -> Unit {

        override fun invoke(p1: CoroutineContext, p2: Throwable) {
            // Only the stack trace text is logged; the coroutine context argument is ignored.
            Services.getLogger().debug { p2.stackTraceToString() }
        }

    }

    /**
     * Keyed on CoroutineExceptionHandler so a coroutine context containing it uses it as its
     * exception handler.
     */
    private class GlobalErrorHandler(exceptionLogger: ExceptionLogger) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        private val exceptionLogger: ExceptionLogger
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this.exceptionLogger.invoke(context, exception)
        }

        init {
            this.exceptionLogger = exceptionLogger
        }
    }

    /**
     * Runs inside viewModelScope, so the work ends when the view model is cleared; it returns
     * without running runBlock if the fragment has no context.
     */
    fun runWithWriteExternalStoragePermission(fragment: Fragment, runBlock: () -> Unit) {
        viewModelScope.launch {
            fragment.context ?: return@launch
            // Below API 33 read and write external storage are requested; on API 33 images and
            // video; API 34 and above first checks partial media access.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    runWithPermissions(
                        fragment,
                        arrayOf(
                            Permission.READ_MEDIA_IMAGES,
                            Permission.READ_MEDIA_VIDEO
                        ),
                    ) { runBlock() }
                } else {
                    runWithPermissions(
                        fragment,
                        arrayOf(
                            Permission.READ_EXTERNAL_STORAGE,
                            Permission.WRITE_EXTERNAL_STORAGE
                        ),
                    ) { runBlock() }
                }
            } else {
                // If READ_MEDIA_SELECTED is already granted, runBlock runs at once with no
                // request.
                val state = Permission.READ_MEDIA_SELECTED.checkSelf(fragment)
                if (state == PermissionState.GRANTED) {
                    runBlock()
                } else {
                    // Otherwise all three media permissions, including the partial-access one, are
                    // requested together.
                    runWithPermissions(
                        fragment,
                        arrayOf(
                            Permission.READ_MEDIA_IMAGES,
                            Permission.READ_MEDIA_VIDEO,
                            Permission.READ_MEDIA_SELECTED
                        ),
                    ) { runBlock() }
                }
            }
        }
    }

}
