/*
 * Routes image enhancement requests and cancellations for each EnhanceType to
 * MtAigcEnhanceGateway. observeProgress builds a CloudFunctionMonitorContext for usage tracking
 * and then picks one gateway call per type. The quality types use requestImageQuality with a
 * per-type multiplier. AI repair and colorization use runFlow with a request builder, and
 * WhackyPlay uses requestWhackyPlayWorkflow; the chosen call's Flow of CloudTaskEvent is returned.
 * cancel hands the task id to MtAigcEnhanceGateway.TaskCanceller and adds a cost key suffix only
 * for pro AI repair. Both methods read the callback as the type-specific parameter object.
 */
package com.lormeren.video.data.datasource.api.enhance

import cylaro.EnhanceKeys
import cloudtask.CloudTaskEvent
import logging.LoggerProvider
import com.renvozo.library.mtaigc.MtAigcRequest
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.AiRepairRequestLambda
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.data.datasource.api.enhance.mtaigc.AiRepairRequestFactory
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ImageEnhanceApi : EnhanceApi() {

    /**
     * Created on first use and then shared by every observeProgress call on this instance; the AI
     * repair request builder is also given this same instance.
     */
    private val gateway: MtAigcEnhanceGateway by lazy { MtAigcEnhanceGateway() }

    /**
     * Exceptions from the canceller are caught and logged with their stack trace, so cancel
     * returns normally even when the remote cancel fails; a null type does nothing.
     */
    override suspend fun cancel(
        taskId: String,
        enhanceType: EnhanceType?,
        callback: EnhanceCallback?
    ) {
        val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
        when (enhanceType) {
            EnhanceType.HD,
            EnhanceType.UltraHD,
            EnhanceType.AI4K,
            EnhanceType.Portrait,
            EnhanceType.AI_REPAIR,
            EnhanceType.TextEnhance,
            EnhanceType.AIColor -> {
                try {
                    // The suffix is "airepair_image_pro" only when the callback is AiRepairParams
                    // with isPro true; a non-pro, null or differently typed callback yields null,
                    // as does every other type in this branch.
                    val costKeySuffix = when (enhanceType) {
                        EnhanceType.AI_REPAIR -> {
                            val params = callback as? AiRepairClient.AiRepairParams
                            if (params?.isPro == true) "airepair_image_pro" else null
                        }
                        else -> null
                    }
                    MtAigcEnhanceGateway.TaskCanceller.cancelTask(taskId, enhanceType, costKeySuffix)
                } catch (e: Exception) {
                    LoggerProvider.get().error(
                        TAG,
                        Logger.Loggable.ALWAYS
                    ) { e.stackTraceToString() }
                }
            }

            // WhackyPlay tasks are cancelled through the same canceller, but with no type and no
            // cost suffix.
            EnhanceType.WhackyPlay -> {
                try {
                    MtAigcEnhanceGateway.TaskCanceller.cancelTask(taskId, null, null)
                } catch (e: Exception) {
                    LoggerProvider.get().error(TAG, Logger.Loggable.ALWAYS) { e.stackTraceToString() }
                }
            }

            null -> {}
        }
    }

    /**
     * The parameter checks in the AI repair and WhackyPlay branches run when this function is
     * called, so a wrong or missing parameter object throws IllegalStateException to the caller
     * before any Flow exists. Because the when below is the return value, every EnhanceType needs
     * a branch here.
     */
    override fun observeProgress(scope: CoroutineScope, url: String, enhanceType: EnhanceType, callback: EnhanceCallback?,
                                 modelId: String?,
                                 remoteUrl: String?,
                                 materialId: String?,
                                 retryTaskId: String,
                                 localImagePath: String?,
                                 durationMs: Long,
                                 usage: CloudFunctionUsage?
    ): Flow<CloudTaskEvent> {
        val enabled = DebugEnvRepository.apiSdkTestEnvFlow.value
        LoggerProvider.get().info(TAG) { "observeProgress: $localImagePath enhanceType: $enhanceType" }
        // Only the quality types get a targetType string, and TextEnhance shares UltraHD's value;
        // the other types get null.
        val origId = when (enhanceType) {
            EnhanceType.HD      -> "100000"
            EnhanceType.UltraHD -> "100001"
            EnhanceType.AI4K    -> "100003"
            EnhanceType.Portrait -> "100002"
            EnhanceType.TextEnhance -> "100001"
            else -> null
        }
        // This context is used only by the requestImageQuality branches; AI repair, AIColor and
        // WhackyPlay build their own contexts with other icon names.
        val usageCtx = CloudFunctionMonitorContext(
            iconName = "enhance",
            targetType = origId,
            mediaType = "photo",
            usage = usage
        )

        return when (enhanceType) {
            EnhanceType.HD -> {
                // 倍数为2
                gateway.requestImageQuality(url, enhanceType, 2, modelId, remoteUrl, materialId, localImagePath, usageCtx)
            }
            EnhanceType.UltraHD -> {
                // 倍数为3
                gateway.requestImageQuality(url, enhanceType, 3, modelId, remoteUrl, materialId, localImagePath, usageCtx)
            }

            EnhanceType.AI4K -> {
                // AI4K passes no multiplier, unlike the other quality types.
                gateway.requestImageQuality(url, enhanceType, null, modelId, remoteUrl, materialId, localImagePath, usageCtx)
            }

            EnhanceType.Portrait -> {
                // 倍数为4
                gateway.requestImageQuality(url, enhanceType, 4, modelId, remoteUrl, materialId, localImagePath, usageCtx)
            }

            EnhanceType.AI_REPAIR -> {
                LoggerProvider.get().info(TAG) { "$callback" }
                val param = callback as? AiRepairClient.AiRepairParams
                    ?: error("aiRepair params can not be null")
                val aiRepairUsageCtx = CloudFunctionMonitorContext(
                    iconName = "ai_repair",
                    targetType = if (param.isPro) "101002" else "101001",
                    mediaType = "photo",
                    usage = usage
                )
                // The pro flag chooses the endpoint, the EnhanceKeys token type and the targetType
                // above from the same value, so the three agree for each request.
                gateway.runFlow(
                    if (param.isPro) "aigc_allin_one_restoration_flow_1020" else "/v3/image_restoration_async",
                    modelId, remoteUrl, materialId,
                    "ImageAiRepair",
                    EnhanceKeys.tokenTypeFor(EnhanceType.AI_REPAIR, false, isPro = param.isPro),
                    aiRepairUsageCtx,
                    AiRepairRequestLambda(param, gateway, localImagePath.orEmpty(), url) as (String, String) -> MtAigcRequest?
                )
            }

            EnhanceType.TextEnhance -> {
                // 文字增强：复用图片画质增强，倍数为3
                gateway.requestImageQuality(url, enhanceType, 3, modelId, remoteUrl, materialId, localImagePath, usageCtx)
            }

            EnhanceType.AIColor -> {
                // Colorization reuses the "ai_repair" icon name and sets no targetType. It also
                // passes a fixed token type string instead of one from EnhanceKeys.
                val aiColorUsageCtx = CloudFunctionMonitorContext(
                    iconName = "ai_repair",
                    mediaType = "photo",
                    usage = usage
                )
                gateway.runFlow(
                    "/v1/sdcolorization_async",
                    modelId, remoteUrl, materialId,
                    "Sdcolorization",
                    "ai_image_enhance",
                    aiColorUsageCtx,
                    AiRepairRequestFactory(gateway, localImagePath.orEmpty(), url)
                )
            }

            EnhanceType.WhackyPlay -> {
                val param = callback as? WhackyPlayEnhanceParams
                    ?: error("WhackyPlay params required")
                val localPath = localImagePath.orEmpty()
                // Fails only when both remoteUrl and the local path are blank; a remote URL alone
                // lets the request proceed.
                if (remoteUrl.isNullOrBlank() && localPath.isBlank()) {
                    error("WhackyPlay requires local image path")
                }
                val whackyUsageCtx = CloudFunctionMonitorContext(
                    iconName = "meme",
                    mediaType = "photo",
                    usage = usage
                )
                // Blank entries are dropped; if none remain, the local path is used when it is
                // non-blank. For example, ["", "a.jpg"] gives ["a.jpg"], [""] with local path
                // "b.jpg" gives ["b.jpg"], and with both blank the list is empty.
                val imagePaths = param.imagePaths
                    .filter { it.isNotBlank() }
                    .ifEmpty { listOfNotNull(localPath.takeIf(String::isNotBlank)) }
                // The arguments are bound by name: modelId goes to appKey, remoteUrl to appSecret
                // and materialId to region. If effectName is blank,
                // traceId uses currentSource, and then null. An effectId of 0 or less is
                // replaced by WhackyPlayDefaults.trimDurationMs.
                gateway.requestWhackyPlayWorkflow(
                    inputFilePaths = imagePaths,
                    inputMediaType = MediaType.IMAGE,
                    materialAigcParamsJson = param.materialAigcParamsJson,
                    appKey = modelId,
                    appSecret = remoteUrl,
                    region = materialId,
                    traceMonitorContext = whackyUsageCtx,
                    traceId = param.effectName?.ifBlank { null } ?: WhackyPlayDefaults.currentSource?.ifBlank { null },
                    effectId = param.effectId.takeIf { it > 0L } ?: WhackyPlayDefaults.trimDurationMs,
                    materialId = param.materialCenterId
                )
            }
        }
    }

    companion object {
        private const val TAG = "ImageEnhanceApi"
    }
}
