package com.lormeren.video.pixengine.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import j2.c_2

/**
 * Glide target that exposes the loaded bitmap to Compose through painterState.
 */
class PainterTarget(
    private val painterState: MutableState<Painter?>
) : c_2<Bitmap>(0) {

    override fun e(resource: Bitmap) {
        painterState.value = BitmapPainter(resource.asImageBitmap())
    }

    override fun i(drawable: Drawable?) {
        // Clearing the state means readers get null rather than a bitmap that may no longer be
        // valid.
        painterState.value = null
    }
}
