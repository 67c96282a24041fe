/*
 * Builds a single-video MtAigcRequest for a model and feature name chosen by the caller, invoked
 * with the token type and path. A non-blank URL is used directly as a URL resource. A null or
 * blank one falls back to uploading the local Uri as MP4.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import android.net.Uri
import app.cylaro.buildHdModeRequest
import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.UrlAigcResource

class VideoRequestBuilder(
    private val url: String?,
    private val gateway: VideoRemoveMtaigcGateway,
    private val videoUri: Uri,
    private val modelName: String,
    private val featureName: String,
) : (String, String) -> MtAigcRequest {

    override fun invoke(tokenType: String, path: String): MtAigcRequest {
        val videoResource = if (!url.isNullOrBlank()) {
            UrlAigcResource(url).apply {
                profile = buildHdModeRequest(FPS)
            }
        } else {
            val videoUploadParams = UploadParams("mp4")
            VideoRemoveMtaigcGateway.createResource(videoUri, videoUploadParams)
        }

        // The request holds exactly one resource and an empty parameter string, unlike the
        // builders that send JSON parameters.
        return MtAigcRequest(
            arrayOf<AigcResource>(videoResource),
            tokenType,
            modelName,
            path,
            ""
        ).apply {
            addPixHeaders(this)
            applyAigcHeaders(featureName, AppContextHolder.getAppContext().getString(2131886426))
        }
    }

    private companion object {
        private const val FPS = 1
    }
}
