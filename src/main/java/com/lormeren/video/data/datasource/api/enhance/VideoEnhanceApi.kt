/*
 * Routes video enhancement requests and cancellations by EnhanceType. The quality types and AI
 * repair go to VideoMtaigcEnhanceGateway, while WhackyPlay runs on a separate
 * MtAigcEnhanceGateway, and cancel uses the canceller that matches each one. observeProgress reads
 * the debug test-environment flag once per call and passes it to the video gateway. It also builds
 * a CloudFunctionMonitorContext that carries the video duration and returns the gateway's Flow of
 * CloudTaskEvent. Types with no branch, such as AIColor, are rejected by observeProgress and
 * ignored by cancel.
 */
package com.lormeren.video.data.datasource.api.enhance

import cloudtask.CloudTaskEvent
import logging.LoggerProvider
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoMtaigcEnhanceGateway
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class VideoEnhanceApi : EnhanceApi() {

    /**
     * Both gateways are created on first use; whackyGateway is touched only by the WhackyPlay
     * branch.
     */
    private val gateway: VideoMtaigcEnhanceGateway by lazy { VideoMtaigcEnhanceGateway() }
    private val whackyGateway: MtAigcEnhanceGateway by lazy { MtAigcEnhanceGateway() }

    /**
     * Exceptions from cancelling are caught and logged, so the call returns normally when the
     * remote cancel fails; null and unlisted types do nothing.
     */
    override suspend fun cancel(taskId: String, enhanceType: EnhanceType?, callback: EnhanceCallback?) {
        when (enhanceType) {
            EnhanceType.HD,
            EnhanceType.Portrait,
            EnhanceType.UltraHD,
            EnhanceType.AI4K,
            EnhanceType.TextEnhance -> {
                val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
                try {
                    VideoMtaigcEnhanceGateway.cancelTask(taskId, enhanceType, null)
                } catch (e: Exception) {
                    LoggerProvider.get().error(
                        TAG,
                        Logger.Loggable.ALWAYS
                    ) { e.stackTraceToString() }
                }
            }

            EnhanceType.AI_REPAIR -> {
                val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
                try {
                    val params = callback as? AiRepairClient.AiRepairParams
                    // Only a pro AiRepairParams callback adds "airepair_video_pro"; the quality
                    // types above always pass null.
                    val costKeySuffix = if (params?.isPro == true) "airepair_video_pro" else null
                    VideoMtaigcEnhanceGateway.cancelTask(taskId, enhanceType, costKeySuffix)
                } catch (e: Exception) {
                    LoggerProvider.get().error(
                        TAG,
                        Logger.Loggable.ALWAYS
                    ) { e.stackTraceToString() }
                }
            }

            EnhanceType.WhackyPlay -> {
                try {
                    val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
                    // WhackyPlay tasks are started on MtAigcEnhanceGateway, so they are cancelled
                    // through its canceller rather than the video gateway's.
                    MtAigcEnhanceGateway.TaskCanceller.cancelTask(taskId, null, null)
                } catch (e: Exception) {
                    LoggerProvider.get().error(TAG, Logger.Loggable.ALWAYS) { e.stackTraceToString() }
                }
            }

            else -> {}
        }
    }

    /**
     * As on the image route, the parameter checks throw when this function is called, before any
     * Flow is returned.
     */
    override fun observeProgress(
        scope: CoroutineScope,
        url: String,
        enhanceType: EnhanceType,
        callback: EnhanceCallback?,
        modelId: String?,
        remoteUrl: String?,
        materialId: String?,
        retryTaskId: String,
        localVideoPath: String?,
        durationMs: Long,
        usage: CloudFunctionUsage?
    ): Flow<CloudTaskEvent> {
        // Read once here and passed to the quality and AI repair requests; the requests are not
        // updated if the flag changes while a task runs.
        val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
        LoggerProvider.get().info(TAG) { "observeProgress enhanceType: $enhanceType" }

        return when (enhanceType) {

            EnhanceType.HD,
            EnhanceType.Portrait,
            EnhanceType.UltraHD,
            EnhanceType.AI4K,
            EnhanceType.TextEnhance -> {
                // HD falls through to null and sends no scale tag. UltraHD, AI4K and TextEnhance
                // send 1, and Portrait sends 3.
                val targetScale = when (enhanceType) {
                    EnhanceType.UltraHD -> 1
                    EnhanceType.Portrait -> 3
                    EnhanceType.AI4K -> 1         // 倍数为1
                    EnhanceType.TextEnhance -> 1  // 倍数1
                    else -> null
                }
                // TextEnhance reports the same targetType as UltraHD.
                val origId = when (enhanceType) {
                    EnhanceType.HD       -> "100000"
                    EnhanceType.Portrait -> "100002"
                    EnhanceType.UltraHD  -> "100001"
                    EnhanceType.AI4K     -> "100003"
                    EnhanceType.TextEnhance -> "100001"
                    else -> null
                }
                val usageCtx = CloudFunctionMonitorContext(
                    iconName = "enhance",
                    targetType = origId,
                    mediaType = "video",
                    videoDurationMs = durationMs,
                    usage = usage
                )
                // Arguments are bound by name, so localVideoPath arrives as tokenType, modelId as
                // cacheDir, the test-environment flag as monitor, remoteUrl as functionRef and
                // materialId as scene.
                gateway.request(
                    videoUrl = url,
                    tokenType = localVideoPath,
                    enhanceType = enhanceType,
                    scaleTypeTag = targetScale,
                    cacheDir = modelId,
                    monitor = enabled,
                    functionRef = remoteUrl,
                    scene = materialId,
                    cloudFunctionMonitor = usageCtx
                )
            }

            EnhanceType.AI_REPAIR -> {
                LoggerProvider.get().info(TAG) { "$callback" }
                // Any callback other than AiRepairParams, including null, throws
                // IllegalStateException here.
                val param = callback as? AiRepairClient.AiRepairParams
                    ?: error("aiRepair params can not be null")
                val usageCtx = CloudFunctionMonitorContext(
                    iconName = "ai_repair",
                    targetType = if (param.isPro) "101002" else "101001",
                    mediaType = "video",
                    videoDurationMs = durationMs,
                    usage = usage
                )
                // The duration goes to the gateway directly and also inside the monitor context.
                // The arguments before cloudFunctionMonitor are positional, so their order must
                // match requestAiRepair's parameter list.
                gateway.requestAiRepair(
                    url,
                    localVideoPath,
                    param,
                    durationMs,
                    modelId,
                    enabled,
                    remoteUrl,
                    materialId,
                    cloudFunctionMonitor = usageCtx
                )
            }

            EnhanceType.WhackyPlay -> {
                val param = callback as? WhackyPlayEnhanceParams
                    ?: error("WhackyPlay params required")
                val localPath = localVideoPath.orEmpty()
                // Fails only when both remoteUrl and the local path are blank; a null local path
                // counts as blank.
                if (remoteUrl.isNullOrBlank() && localPath.isBlank()) {
                    error("WhackyPlay requires local video path")
                }
                val usageCtx = CloudFunctionMonitorContext(
                    iconName = "meme",
                    mediaType = "video",
                    videoDurationMs = durationMs,
                    usage = usage
                )
                // Only the local video path is sent as a file, and param.imagePaths is not read as
                // it is on the image route. With only a remote URL, the list is empty. The
                // traceId and effectId fallbacks match the image route: a blank
                // effectName falls back to currentSource, and an effectId of 0 or less to
                // trimDurationMs.
                whackyGateway.requestWhackyPlayWorkflow(
                    inputFilePaths = listOfNotNull(localPath.takeIf(String::isNotBlank)),
                    inputMediaType = MediaType.VIDEO,
                    materialAigcParamsJson = param.materialAigcParamsJson,
                    appKey = modelId,
                    appSecret = remoteUrl,
                    region = materialId,
                    traceMonitorContext = usageCtx,
                    traceId = param.effectName?.ifBlank { null } ?: WhackyPlayDefaults.currentSource?.ifBlank { null },
                    effectId = param.effectId.takeIf { it > 0L } ?: WhackyPlayDefaults.trimDurationMs,
                    materialId = param.materialCenterId
                )
            }

            else -> throw IllegalArgumentException("enhanceType is not supported")
        }
    }

    companion object {
        private const val TAG = "VideoEnhanceApi"
    }
}
