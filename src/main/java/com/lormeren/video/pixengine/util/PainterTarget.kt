package com.lormeren.video.pixengine.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that puts each loaded bitmap into a shared Compose state as a Painter, so
 * composables reading that state redraw. When the load is cleared, the state goes back to null.
 */
class PainterTarget(
    private val painterState: MutableState<Painter?>
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        painterState.value = BitmapPainter(resource.asImageBitmap())
    }

    /**
     * After a clear, the bitmap may be reused by Glide, so the painter that wraps it is dropped.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        painterState.value = null
    }
}
