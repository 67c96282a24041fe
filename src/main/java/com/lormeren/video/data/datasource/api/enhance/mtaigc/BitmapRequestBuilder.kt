/*
 * Builds an MtAigcRequest around one bitmap; an instance acts as a function of token type and
 * path, so the caller supplies those when the request is made while the bitmap is fixed at
 * construction. The bitmap becomes a single JPEG upload, the parameter is a JSON object with one
 * "parameter" entry, and Pix and AIGC headers are added before the request is returned.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import android.graphics.Bitmap
import app.cylaro.ParameterConfigurer as SplashConfigurer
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

class BitmapRequestBuilder(
    private val bitmap: Bitmap,
) : (String, String) -> MtAigcRequest {

    override fun invoke(tokenType: String, path: String): MtAigcRequest {
        val imageUploadParams = UploadParams("jpg")
        val resource = BitmapAigcResource(bitmap, ImageTransformation(), imageUploadParams).apply {
            profile = buildUrlRequest()
        }
        val imageResourceArray = arrayOf<AigcResource>(resource)
        val parameter = buildJsonObject {
            // Serialized to text, so the request carries a string shaped like {"parameter":{...}}.
            putObject("parameter", SplashConfigurer(0))
        }.toString()
        return MtAigcRequest(imageResourceArray, tokenType, "mtlab", path, parameter).apply {
            addPixHeaders(this)
            applyAigcHeaders("ai_eraser_v2", AppContextHolder.getAppContext().getString(2131886731))
        }
    }
}
