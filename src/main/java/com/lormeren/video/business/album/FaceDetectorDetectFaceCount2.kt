/*
 * Counts the faces in the image at a URI. It decodes the image to a bitmap, wraps it as a native
 * bitmap, and passes its pixels to the AI engine through the holder's frame. It then reads the
 * face result. It returns 0 when decoding fails, when the native bitmap is null or has zero size,
 * or when no faces come back, and both bitmaps are recycled before it returns.
 */
package com.lormeren.video.business.album

import android.net.Uri
import appcontext.AppContext
import com.lormeren.video.pixengine.util.CommonUtils
import com.renvozo.core.types.NativeBitmap
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage

suspend fun AiEngineHolder.detectFaceCount(uri: Uri): Int {
    val bitmap = CommonUtils.getImageBitmapByUri(uri, AppContext.application, null)
    bitmap ?: return 0
    val nativeBitmap = NativeBitmap.createBitmap(bitmap)
    var count = 0
    if (nativeBitmap != null) {
        if (nativeBitmap.width > 0 && nativeBitmap.height > 0) {
            // The holder's frame is changed in place, and each call overwrites its colorImage.
            val frame = frame.value as MTAiEngineFrame
            frame.colorImage = MTAiEngineImage.createImageFromFormatBytePointer(
                nativeBitmap.width,
                nativeBitmap.height,
                nativeBitmap.pixelsPointer,
                1,
                1,
                nativeBitmap.width * 4,
            )
            val result = (engineAction.value as MeituAiEngine).run(frame, engine.value as MTAiEngineEnableOption).faceResult
            count = result?.faces?.size ?: 0
        }
        nativeBitmap.recycle()
    }
    bitmap.recycle()
    return count
}
