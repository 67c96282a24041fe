/*
 * Decides whether the image at a Uri shows a person. It decodes the Uri to a bitmap, passes it to
 * the detector's render host with a body-detection supplier, and then recycles the bitmap. If any
 * one body part is reported valid, the image counts as showing a person.
 */
package com.lormeren.video.business.album

import android.graphics.Bitmap
import android.net.Uri
import appcontext.AppContext
import com.lormeren.video.pixengine.util.CommonUtils
import com.nordadex.pixrendercore.params.PEBeautyBodyParams

suspend fun detectBodyFromUri(uri: Uri, detector: BodyDetector): Boolean {
    val bitmap = CommonUtils.getImageBitmapByUri(uri, AppContext.context, null)
    // An image that cannot be decoded counts as having no body, and there is no bitmap to recycle.
    if (bitmap == null) {
        return false
    }
    return detectBodyAndRecycle(bitmap, detector)
}

// The bitmap is recycled once detection has finished.
private suspend fun detectBodyAndRecycle(bitmap: Bitmap, detector: BodyDetector): Boolean {
    val hasBody = detectBodyFromBitmap(bitmap, detector)
    // The bitmap is local to this chain of calls, so recycling it here leaves no caller holding a
    // dead bitmap.
    bitmap.recycle()
    return hasBody
}

private suspend fun detectBodyFromBitmap(bitmap: Bitmap, detector: BodyDetector): Boolean {
    var hasBody = false
    val detectedParams = detector.renderHost.captureBitmap(bitmap, BodyDetectionSupplierA())
    // Any result that is not PEBeautyBodyParams leaves hasBody false.
    detectedParams.let { it ->
        if (it is PEBeautyBodyParams) {
            //如果有 身体部位的任一部位被识别到，就认为有人像
            hasBody = it.bodyHeadValid || it.bodyMingValid || it.bodyLegsValid
                    || it.bodyFootValid || it.bodyWaistValid || it.bodyShoulderValid
                    || it.bodyHipValid
        }
    }
    return hasBody
}
