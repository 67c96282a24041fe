/*
 * Builds a workflow request that pairs a video with per-frame images, returning null instead of a
 * request when the inputs cannot be used. The video is referenced by URL when one is given;
 * otherwise it is created from the local Uri as an MP4 upload. Each image path becomes a PNG file
 * upload. The parameter is a JSON object whose values are themselves JSON text, and the feature
 * name passed in is used for the AIGC headers.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import android.net.Uri
import app.cylaro.EmptyJsonBlock
import app.cylaro.MaskTypeJsonBlock
import app.cylaro.buildHdModeRequest
import app.cylaro.buildUrlRequest
import appcontext.AppContextHolder
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.FileAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.put as putString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class VideoRemoveRequestBuilder(
    private val imagePaths: List<String>,
    private val frameIds: List<Int>,
    private val videoUrl: String?,
    private val gateway: VideoRemoveMtaigcGateway,
    private val videoUri: Uri,
    private val featureName: String,
) : (String, String) -> MtAigcRequest? {

    override fun invoke(tokenType: String, path: String): MtAigcRequest? {
        // Each image must have a frame id at the same index; an empty list or a length mismatch,
        // such as 3 paths and 2 ids, yields null.
        if (imagePaths.isEmpty() || imagePaths.size != frameIds.size) return null
        for (imagePath in imagePaths) {
            // A single missing file aborts the whole request with null.
            if (!MediaUtils.fileExists(imagePath)) return null
        }
        val imageUploadParams = UploadParams("png")
        val videoResource = if (!videoUrl.isNullOrBlank()) {
            UrlAigcResource(videoUrl).apply {
                profile = buildHdModeRequest(FPS)
            }
        } else {
            val videoUploadParams = UploadParams("mp4")
            VideoRemoveMtaigcGateway.createResource(videoUri, videoUploadParams)
        }

        // The video goes first and the images after it: with 2 images the array has 3 entries, the
        // video at index 0 and the images at 1 and 2 in list order.
        val resources = ArrayList<AigcResource>(1 + imagePaths.size)
        resources.add(videoResource)
        val imageResources = imagePaths.map { imagePath ->
            FileAigcResource(imagePath, ImageTransformation(), imageUploadParams).apply {
                profile = buildUrlRequest()
            }
        }
        resources.addAll(imageResources)
        val imageResourceArray = resources.toTypedArray()
        val modelParams = buildJsonObject {
            putObject("parameter", EmptyJsonBlock())
        }.toString()
        val videoremoveParams = buildJsonObject {
            putObject("parameter", MaskTypeJsonBlock())
        }.toString()
        val frameIdsJson = JsonArray(frameIds.map { JsonPrimitive(it) }).toString()
        // These values are strings holding JSON, so frameIds [3, 7] is sent as "frame_ids":"[3,7]"
        // and not as a nested array.
        val parameter = buildJsonObject {
            putString("model_params", modelParams)
            putString("videoremove_params", videoremoveParams)
            putString("frame_ids", frameIdsJson)
        }.toString()
        return MtAigcRequest(
            imageResourceArray,
            tokenType,
            MODEL_NAME,
            path,
            parameter
        ).apply {
            addPixHeaders(this)
            applyAigcHeaders(featureName, AppContextHolder.getAppContext().getString(2131886426))
        }
    }

    private companion object {
        private const val MODEL_NAME = "workflow"
        private const val FPS = 1
    }
}
