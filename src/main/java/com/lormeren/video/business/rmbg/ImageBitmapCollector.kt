/*
 * Turns each mask byte array from the flow into a cutout of the holder's last original bitmap. It
 * publishes the result only when the cutout call reports success.
 */
package com.lormeren.video.business.rmbg

import android.graphics.BitmapFactory
import com.renvozo.core.types.NativeBitmap
import com.renvozo.core.util.MixingUtil
import kotlinx.coroutines.flow.FlowCollector

class ImageBitmapCollector<T>(
    private val holder: RemoveBgStateHolder,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val imageData = value as ByteArray?
        val lastOriginalBitmap = holder.lastOriginalBitmap.value ?: return
        val maskBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData!!.size)
        // The native copy is built from the original bitmap, and its image is what gets published
        // after the cutout, so the original stays untouched.
        val nativeBitmap = NativeBitmap.createBitmap(lastOriginalBitmap)
        val cutoutResult = MixingUtil.cutoutWithMask(nativeBitmap, maskBitmap, false)
        if (cutoutResult) {
            holder.updateRemoveBgBitmap(nativeBitmap.image)
        }
    }
}
