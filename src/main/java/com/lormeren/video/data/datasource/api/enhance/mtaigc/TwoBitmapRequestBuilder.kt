/*
 * Builds an MtAigcRequest from a source bitmap and a reference bitmap, invoked with the token type
 * and path when the request is made. Both bitmaps become JPEG uploads that share one UploadParams
 * instance, and they are sent in a fixed order, source first and reference second. The request
 * carries a single-entry "parameter" JSON string and gets Pix and AIGC headers under the
 * ai_eraser_v2 feature name.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import android.graphics.Bitmap
import app.cylaro.RepairOptionsConfigurer
import app.cylaro.buildUrlRequest
import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.BitmapAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.buildJsonObject

class TwoBitmapRequestBuilder(
    private val sourceBitmap: Bitmap,
    private val referenceBitmap: Bitmap,
) : (String, String) -> MtAigcRequest {

    override fun invoke(tokenType: String, path: String): MtAigcRequest {
        val imageUploadParams = UploadParams("jpg")
        val sourceResource =
            BitmapAigcResource(sourceBitmap, ImageTransformation(), imageUploadParams).apply {
                profile = buildUrlRequest()
            }
        val referenceResource =
            BitmapAigcResource(referenceBitmap, ImageTransformation(), imageUploadParams).apply {
                profile = buildUrlRequest()
            }
        // Array order is source then reference, so swapping the constructor arguments swaps their
        // positions in the request.
        val imageResourceArray = arrayOf<AigcResource>(sourceResource, referenceResource)
        val parameter = buildJsonObject {
            putObject("parameter", RepairOptionsConfigurer(0))
        }.toString()
        return MtAigcRequest(imageResourceArray, tokenType, "mtlab", path, parameter).apply {
            addPixHeaders(this)
            applyAigcHeaders("ai_eraser_v2", AppContextHolder.getAppContext().getString(2131886426))
        }
    }
}
