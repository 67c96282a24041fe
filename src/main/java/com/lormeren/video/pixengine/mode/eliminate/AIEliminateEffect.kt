/*
 * Runs the AI eraser on the current image with a mask, calling the state holder's request on the
 * IO dispatcher; a result goes with its mask to the result handler, and a null result brings a
 * toast picked from the holder's error code.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import com.lormeren.video.R
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.toastShort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import appcontext.AppContextHolder

class AIEliminateEffect(
    private val stateHolder: PEEliminateStateHolder,
    private val aiResultHandler: (Bitmap, Bitmap) -> Unit,
    private val currentImageProvider: suspend () -> Bitmap?
) {
    suspend fun requestAiEraser(onProcessEnd: () -> Unit, maskBitmap: Bitmap?) {
        val originBitmap = currentImageProvider()
        val aiBitmap = withContext(Dispatchers.IO) {
            when {
                // A missing image or mask skips the request, yet still falls into the error-code
                // toast below.
                originBitmap == null || maskBitmap == null -> null
                else -> stateHolder.requestAiEraser(originBitmap, maskBitmap)
            }
        }
        when {
            aiBitmap != null && maskBitmap != null -> aiResultHandler.invoke(
                aiBitmap,
                maskBitmap
            )
        }
        when {
            aiBitmap == null -> when (stateHolder.errorCode.value) {
                // no toast for this error code
                -2 -> {

                }
                90024 -> AppContextHolder.getAppContext().getString(R.string.server_is_busy_please_try_again_later).toastShort()
                else -> {
                    NetworkUtil.showServerErrorToast(AppContextHolder.getAppContext())
                }
            }
        }
        // Runs after success and failure alike, unless an earlier step throws.
        onProcessEnd()
    }
}
