/*
 * Reads the pixel size of a chosen image and writes it into a Compose state that callers observe.
 * A null Uri leaves the state as it was.
 */
package com.lormeren.video.business.magic.save

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.lormeren.video.utils.BitmapUtils

suspend fun loadImageSize(selectedImage: Uri?, imageSize: MutableState<IntSize>) {
    selectedImage?.let {
        val bitmapSize = BitmapUtils.getBitmapSize(selectedImage)
        // If the size can't be read, both sides fall back to 0, so the state becomes 0x0 instead
        // of keeping an old size.
        val width = bitmapSize?.x ?: 0
        val height = bitmapSize?.y ?: 0
        imageSize.value = IntSize(width, height)
    }
}
