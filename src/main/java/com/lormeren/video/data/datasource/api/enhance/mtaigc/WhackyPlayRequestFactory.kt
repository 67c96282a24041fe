/*
 * Turns a list of local file paths into a workflow MtAigcRequest, returning null when no non-blank
 * path remains. Each remaining path becomes a FileAigcResource whose profile depends on
 * inputMediaType. The request then gets PIX headers, attribution under "ai_video_v2", an mtcc
 * header, and root-level client and material IDs.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.buildHdModeRequest
import app.cylaro.buildUrlRequest
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAttribution
import com.lormeren.video.data.datasource.api.applyMtccHeader
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.FileAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.io.File

/**
 * Whacky Play 工作流请求工厂。
 *
 * 把 inputFilePaths 中的非空路径逐个包成 FileAigcResource（视频走 HD 模式，其它走 URL 模式），
 * 附 PIX 公共 header / attribution / mtcc header，封成 MtAigcRequest。
 */
internal class WhackyPlayRequestFactory(
    private val inputFilePaths: List<String>,
    private val taskType: String,
    private val paramsJson: String,
    private val traceId: String?,
    private val effectId: Long,
    private val inputMediaType: MediaType,
    private val materialId: Long,
) : (String, String) -> MtAigcRequest? {

    override operator fun invoke(tokenType: String, path: String): MtAigcRequest? {
        val validPaths = inputFilePaths.filter { it.isNotBlank() }
        if (validPaths.isEmpty()) return null

        // A path without an extension gets a default suffix from the media type, e.g. "/clip" with
        // VIDEO uploads as "mp4", while "IMG.JPG" uploads as "jpg" after lowercasing.
        val resources = validPaths.map { filePath ->
            val suffix = File(filePath).extension.ifEmpty { if (inputMediaType == MediaType.VIDEO) "mp4" else "jpg" }
            val upload = UploadParams(suffix.lowercase())
            val resource: AigcResource = FileAigcResource(filePath, ImageTransformation(), upload)
            // inputMediaType applies to the whole list, so every resource in one request gets the
            // same profile kind: buildHdModeRequest(null) for video, buildUrlRequest() otherwise.
            resource.profile = if (inputMediaType == MediaType.VIDEO) {
                buildHdModeRequest(null)
            } else {
                buildUrlRequest()
            }
            resource
        }.toTypedArray()

        val request = MtAigcRequest(resources, tokenType, taskType, path, paramsJson)
        request.addPixHeaders()
        // effectId 仅在 > 0 时有效，否则传空串
        val resolvedEffectId = if (effectId > 0L) effectId.toString() else ""
        request.applyAttribution("ai_video_v2", traceId)
        request.applyMtccHeader(null, resolvedEffectId, traceId)
        // client_id / material_id 写入请求 JSON 根级
        request.json.put("client_id", "YOUR_CLIENT_ID")
        // When materialId is not positive, material_id is left out entirely rather than sent as 0.
        if (materialId > 0L) {
            request.json.put("material_id", materialId)
        }
        return request
    }
}
