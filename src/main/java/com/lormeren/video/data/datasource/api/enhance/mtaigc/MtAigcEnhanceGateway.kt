package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cylaro.EnhanceKeys
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.google.gson.Gson
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.FileAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import com.lormeren.video.data.datasource.api.HttpClientHolder
import logging.LoggerProvider
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import cloudtask.CloudTaskEvent
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

/**
 * MTAIGC SDK 增强网关。
 *
 * 覆盖画质优化 / Whacky Play 工作流的创建+轮询。
 */
class MtAigcEnhanceGateway(
    httpClient: HttpClient,
    internal val logger: Logger,
) {
    /** Over the shared client and the app logger, as the API classes build it. */
    constructor() : this(HttpClientHolder.getClient(), LoggerProvider.getLogger())

    /**
     * The downloader is built once per gateway and shares its httpClient and logger.
     */
    internal val apiClient = AigcResultDownloader(httpClient, logger)
    // ── 统一创建+轮询 ─────────────────────────────────────────────

    fun runFlow(
        url: String,
        appKey: String?,
        appSecret: String?,
        region: String?,
        opTypeId: String,
        tokenType: String,
        traceMonitorContext: CloudFunctionMonitorContext?,
        requestConfig: ((String, String) -> MtAigcRequest?),
    ): Flow<CloudTaskEvent> = callbackFlow {
        // The events of the runFlow overload that takes a gateway (RunFlow.kt): appSecret is the
        // cached polling id, region the cached result url, appKey the download path. Because of
        // flowOn, that call runs on Dispatchers.IO.
            runFlow(
                tokenType = tokenType,
                cachePollingMsgId = appSecret,
                cloudFunctionMonitor = traceMonitorContext,
                cacheDownloadUrl = region,
                gateway = this@MtAigcEnhanceGateway,
                downloadPath = appKey,
                flowLabel = opTypeId,
                buildRequest = requestConfig,
                taskPath = url
            )
    }.flowOn(Dispatchers.IO)

    /** [runFlow] under the name the eraser screen calls it by. */
    fun request(
        url: String,
        appKey: String?,
        appSecret: String?,
        region: String?,
        opTypeId: String,
        tokenType: String,
        traceMonitorContext: CloudFunctionMonitorContext?,
        requestConfig: ((String, String) -> MtAigcRequest?),
    ): Flow<CloudTaskEvent> = runFlow(url, appKey, appSecret, region, opTypeId, tokenType, traceMonitorContext, requestConfig)

    // ── public 接口 ──────────────────────────────────────

    /** 画质优化：按 enhanceType 选择 endpoint 与 tokenType。 */
    fun requestImageQuality(
        imageUrl: String,
        enhanceType: EnhanceType,
        irMode: Int?,
        appKey: String?,
        appSecret: String?,
        region: String?,
        localPath: String?,
        traceMonitorContext: CloudFunctionMonitorContext?,
    ): Flow<CloudTaskEvent> {
        // AI4K and HD have dedicated endpoints; every other enhance type goes to the v2
        // restoration endpoint.
        val url = when (enhanceType) {
            EnhanceType.AI4K -> "/v1/dlbeautymagicsrv2_async"
            EnhanceType.HD -> "/v1/image_restoration_async"
            else -> "/v2/image_restoration_async"
        }
        val tokenType = EnhanceKeys.tokenTypeFor(enhanceType, false, false)
        return runFlow(
            url = url, appKey = appKey, appSecret = appSecret, region = region,
            opTypeId = "ImageQuality", tokenType = tokenType,
            traceMonitorContext = traceMonitorContext,
            requestConfig = ImageQualityRequestFactory(enhanceType, this, localPath, imageUrl, irMode)
        )
    }

    /**
     * Whacky Play 工作流：从 materialAigcParams JSON 解析 endpoint/task_type/biz/params。
     * 媒体输入为本地路径（file resource）。
     */
    fun requestWhackyPlayWorkflow(
        inputFilePaths: List<String>,
        inputMediaType: MediaType,
        materialAigcParamsJson: String,
        appKey: String?,
        appSecret: String?,
        region: String?,
        traceMonitorContext: CloudFunctionMonitorContext?,
        traceId: String?,
        effectId: Long,
        materialId: Long,
    ): Flow<CloudTaskEvent> {
        // Parse and validation failures are not thrown. The returned flow emits an Error event
        // carrying an IllegalStateException as its single value.
        val parsed = try {
            JSONObject(materialAigcParamsJson)
        } catch (e: Exception) {
            return flowOf(CloudTaskEvent.Error(IllegalStateException("materialAigcParamsJson 解析失败: ${e.message}")))
        }
        // optString returns an empty string for a missing key, so a missing field and an empty one
        // are rejected alike. Here biz becomes the tokenType, task becomes the URL path, and
        // task_type is passed into the request.
        val tokenTypeFromBiz = parsed.optString("biz")
        if (tokenTypeFromBiz.isEmpty()) return flowOf(CloudTaskEvent.Error(IllegalStateException("materialAigcParamsJson 缺 biz 字段")))
        val taskTypeFromParams = parsed.optString("task_type")
        if (taskTypeFromParams.isEmpty()) return flowOf(CloudTaskEvent.Error(IllegalStateException("materialAigcParamsJson 缺 task_type 字段")))
        val taskName = parsed.optString("task")
        if (taskName.isEmpty()) return flowOf(CloudTaskEvent.Error(IllegalStateException("materialAigcParamsJson 缺 task 字段")))
        // params must be a JSON object, and it is forwarded as its serialized string.
        val innerParams = parsed.optJSONObject("params")
            ?: return flowOf(CloudTaskEvent.Error(IllegalStateException("materialAigcParamsJson 缺 params 字段")))
        val paramsJsonStr = innerParams.toString()

        return runFlow(
            url = taskName, appKey = appKey, appSecret = appSecret, region = region,
            opTypeId = "WhackyPlay", tokenType = tokenTypeFromBiz,
            traceMonitorContext = traceMonitorContext,
            requestConfig = WhackyPlayRequestFactory(
                inputFilePaths = inputFilePaths, taskType = taskTypeFromParams,
                paramsJson = paramsJsonStr, traceId = traceId,
                effectId = effectId, inputMediaType = inputMediaType,
                materialId = materialId,
            )
        )
    }

    // ── 内部：AigcResource / 媒体类型检测 ────────────────────────────

    /** 按结果 URL 扩展名判断；否则在 rawResult 的 JSON 中查找 media_type=video，默认 IMAGE。 */
    internal fun detectMediaType(
        response: MtAigcResponse,
        resultUrl: String,
    ): MediaType = when {
        // The extension match is case-sensitive and needs the URL to end exactly with it. A URL
        // ending in ".MP4" or followed by a query string falls through to the JSON scan.
        resultUrl.endsWith(".mp4") || resultUrl.endsWith(".mov") ||
            resultUrl.endsWith(".m4v") -> MediaType.VIDEO
        else -> runCatching {
            // rawResult is serialized with Gson and searched for three spellings of
            // media_type=video. Any failure in this step yields IMAGE.
            val json = Gson().toJson(response.rawResult)
            if (json.contains("\"media_type\":\"video\"") ||
                json.contains("\"media_type\": \"video\"") ||
                json.contains("media_type=video")
            ) MediaType.VIDEO else MediaType.IMAGE
        }.getOrDefault(MediaType.IMAGE)
    }

    /** 从 MtAigcResponse 提取结果 URL；imageUrls / rawResult.result.urls / resultMediaInfoList[0].mediaData 三层兜底。 */
    internal fun extractResultUrl(result: MtAigcResponse): String? =
        result.imageUrls?.firstOrNull { !it.isNullOrBlank() }
            ?: result.rawResult?.result?.urls?.firstOrNull { !it.isNullOrBlank() }
            ?: result.resultMediaInfoList?.firstOrNull()?.mediaData?.takeIf { it.isNotBlank() }

    companion object TaskCanceller {
        /** localPath 优先，缺失降级到 url；都缺返回 null。 Reads no gateway state, so it sits here. */
        internal fun createImageResource(
            localPath: String?,
            url: String,
            requestConfig: (AigcResource) -> Unit,
        ): AigcResource? = if (!localPath.isNullOrBlank()) {
            val ext = localPath.substringAfterLast('.', "").trim().ifEmpty { "png" }
            val upload = UploadParams(ext)
            val resource = FileAigcResource(localPath, ImageTransformation(), upload)
            requestConfig(resource)
            resource
        } else if (url.isNotBlank()) {
            // Both branches run requestConfig before returning, so the builder sets requestBody on
            // file and URL resources alike.
            val resource = UrlAigcResource(url = url)
            requestConfig(resource)
            resource
        } else null

        /** 在 IO 线程主动取消运行中的 SDK task。 */
        suspend fun cancelTask(taskId: String, imageSource: EnhanceType?, subscriptionKey: String?) {
            // The token lookup and the cancel both run on Dispatchers.IO, and the caller suspends
            // until they finish.
            withContext(Dispatchers.IO) {
                // The task-id cancel of CancelTaskRequest.kt; only the WhackyPlay routes pass no
                // enhance type.
                com.lormeren.video.data.datasource.api.enhance.mtaigc.cancelTask(
                    tokenTypeOverride = subscriptionKey,
                    enhanceType = imageSource ?: EnhanceType.WhackyPlay,
                    taskId = taskId,
                ).getOrThrow()
            }
        }
    }
}
