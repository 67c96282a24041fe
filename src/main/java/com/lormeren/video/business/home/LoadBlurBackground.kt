/*
 * Takes a snapshot of the given view, draws the current frame of the cached TextureView on top at
 * its offset within the window, blurs the result and publishes it to blurBitmap. Only the first
 * call, while isInit is false, waits one second and then sets the flag. The capture runs on the
 * main thread and the blur runs in the caller's context. If anything in that path throws,
 * blurBitmap gets an unblurred snapshot instead, or null when the view cannot be drawn.
 */
package com.lormeren.video.business.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.TextureView
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.view.drawToBitmap
import com.renvozo.core.processor.BlurProcessor
import com.renvozo.core.types.NativeBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import video.TextureViewCache

internal suspend fun CoroutineScope.loadBlurBackground(
    isInit: MutableState<Boolean>,
    isShow: Boolean,
    view: View,
    blurBitmap: MutableState<ImageBitmap?>
) {
    if (!isInit.value) {
        // Later calls see isInit as true and skip this wait.
        delay(1000L)
        isInit.value = true
    }

    kotlin.runCatching {
        val bitmap = withContext(Dispatchers.Main) {
            if (isShow) delay(48L)
            // A view that is not laid out or has zero size cannot be drawn, so this returns null,
            // the blur step is skipped and blurBitmap keeps its old value.
            if (!view.isLaidOut || view.width <= 0 || view.height <= 0) {
                return@withContext null
            }

            var viewBitmap = view.drawToBitmap()
            val textureView =
                TextureViewCache.reference?.get() as TextureView?
            // The texture view's frame is not part of the view snapshot, so draw it on top
            if (textureView != null && textureView.isAvailable &&
                textureView.width > 0 && textureView.height > 0
            ) {
                val textureBitmap = textureView.getBitmap()
                if (textureBitmap != null) {
                    // Canvas needs a mutable bitmap, so an immutable snapshot is first copied as
                    // mutable ARGB_8888.
                    if (!viewBitmap.isMutable) {
                        viewBitmap = viewBitmap.copy(Bitmap.Config.ARGB_8888, true)
                    }

                    val homeLoc = IntArray(2)
                    val playerLoc = IntArray(2)
                    view.getLocationInWindow(homeLoc)
                    textureView.getLocationInWindow(playerLoc)

                    // The two window positions give the player's offset inside the view; for
                    // example, a view at y=100 and a player at y=300 draw the frame at y=200.
                    val x = (playerLoc[0] - homeLoc[0]).toFloat()
                    val y = (playerLoc[1] - homeLoc[1]).toFloat()

                    val canvas = Canvas(viewBitmap)
                    canvas.drawBitmap(textureBitmap, x, y, null)

                    // The frame has been copied into the snapshot, so it is recycled here.
                    if (textureBitmap != viewBitmap && !textureBitmap.isRecycled) {
                        textureBitmap.recycle()
                    }
                }
            }

            NativeBitmap.createBitmap(viewBitmap)
        }
        bitmap?.run {
            BlurProcessor.stackBlur(this, width)
            blurBitmap.value = image?.asImageBitmap()
            recycle()
        }
    }.onFailure {
        // This fallback keeps the same laid-out check and drops to null if the plain snapshot also
        // throws.
        blurBitmap.value = withContext(Dispatchers.Main) {
            if (!view.isLaidOut || view.width <= 0 || view.height <= 0) {
                return@withContext null
            }
            kotlin.runCatching { view.drawToBitmap().asImageBitmap() }.getOrNull()
        }
    }
}
