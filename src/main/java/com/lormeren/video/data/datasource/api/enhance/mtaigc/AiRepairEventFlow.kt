/*
 * Turns one AI Repair job into a stream of CloudTaskEvent values sent on this producer channel. It
 * always sends Queued first, then takes one of three paths. A cached download URL is downloaded
 * and sent straight away. A cached task id is resubmitted as a polling request. Otherwise a new
 * request is built from the local file or, failing that, from the video URL. After a submit, the
 * Ref holders link this function to VideoSharedAigcCallback, and awaitClose cancels the stored
 * task and may log a monitor cancel when the channel closes.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.OrientationConfigurer as ConsumeCallback
import app.cylaro.EmptyJsonBlock as ConsumeListener
import cylaro.EnhanceKeys
import app.cylaro.MtAigcInitializer
import cylaro.buildMediaParams
import app.cylaro.buildRepairRequest
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLogger
import com.lormeren.video.analytics.ContextEventLoggerThird
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.enhanceModelCode
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.datasource.api.enhance.repair.repairTitle
import com.lormeren.video.data.datasource.api.mapFunctionCategory
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import com.nordadex.konnect.logger.Logger
import java.io.File
import jsonbuilder.JsonBuilders
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import analytics.getAnalytics

/**
 * AI Repair 的 MTAIGC 事件流：
 * - 有缓存下载链接时直接下载并发出结果；
 * - 有缓存 task_id 时走轮询；
 * - 否则用本地文件或视频 URL 提交新任务；
 * - 关闭时按需上报监控取消，并取消任务。
 */
suspend fun ProducerScope<CloudTaskEvent>.emitAiRepairEvents(
    aiRepairParams: AiRepairClient.AiRepairParams,
    isTestEnv: Boolean,
    cachePollingMsgId: String?,
    cacheDownloadUrl: String?,
    localVideoFilePath: String?,
    videoDurationMs: Long,
    cloudFunctionMonitor: CloudFunctionMonitorContext?,
    gateway: VideoMtaigcEnhanceGateway,
    downloadPath: String?,
    videoUrl: String,
) {
    // Every debug line in this flow is logged at this level.
    val level = Logger.Loggable.ALWAYS

    // The Pro flag selects the token type, and modelCode below follows the same flag; modelCode
    // later fills the function code and category headers of a new request.
    val secretKey = EnhanceKeys.tokenTypeFor(EnhanceType.AI_REPAIR, true, isPro = aiRepairParams.isPro)

    val modelCode = enhanceModelCode(EnhanceType.AI_REPAIR, aiRepairParams.isPro)
    // Pro requests use the workflow function with the flow path, and others use speedup with the
    // V3 async path; both values are read only when a new task is built.
    val function = if (aiRepairParams.isPro) {
        "workflow"
    } else {
        "speedup"
    }
    val path = if (aiRepairParams.isPro) {
        "aigc_allin_one_restoration_flow_1020"
    } else {
        "/v3/hdvideo_async_real"
    }

    // The same service instance submits the task and is also handed to the callback.
    val mtAigcService = MtAigcInitializer.createRequest(true)

    // Size falls back to 1 whenever no upload will happen (cached id, cached URL or blank path),
    // when the file is missing, or when it is empty; for example, a 0-byte file still gives 1.
    val fileSize = if (!cachePollingMsgId.isNullOrEmpty() || !cacheDownloadUrl.isNullOrEmpty() || localVideoFilePath == null || localVideoFilePath.isBlank()) {
        1L
    } else {
        val videoFile = File(localVideoFilePath)
        if (videoFile.exists()) videoFile.length().coerceAtLeast(1L) else 1L
    }

    // 计算视频时长（秒）
    val durationSec = if (videoDurationMs > 0) {
        (videoDurationMs - 1) / 1000 + 1  // 向上取整
    } else {
        // Zero or negative durations give 0, while the rounding above maps 1 ms to 1 s, 1000 ms to
        // 1 s and 1001 ms to 2 s.
        0L
    }
    val intDurationSec = if (durationSec > Int.MAX_VALUE) {
        0  // 视频时长超出 Int 范围时使用 0
    } else {
        durationSec.toInt()
    }

    // Pro builds media params from the whole-second duration, and the other branch returns a JSON
    // string of flags.
    val param = if (aiRepairParams.isPro) {
        // Pro：工作流参数
        buildMediaParams(intDurationSec, "video")
    } else {
        // V3
        buildJsonObject {
            // The inner object is turned into a string and parsed back, so "parameter" holds a
            // JSON element, and the outer object is then returned as a string.
            put("parameter", Json.parseToJsonElement(buildJsonObject {
                // Each option adds its key only when its field is nonzero. Enhance is the
                // exception: 1 adds run_hd, 2 or 3 add run_hd_plus, and any other value adds
                // neither.
                if (aiRepairParams.night != 0) {
                    JsonBuilders.putJsonObject(this, "run_lowlight", ConsumeListener())
                }
                if (aiRepairParams.colorEnhance != 0) {
                    JsonBuilders.putJsonObject(this, "run_enhance", ConsumeListener())
                }
                if (aiRepairParams.noise != 0) {
                    JsonBuilders.putJsonObject(this, "run_denoise", ConsumeListener())
                }
                if (aiRepairParams.enhance == 1) {
                    JsonBuilders.putJsonObject(this, "run_hd", ConsumeListener())
                }
                if (aiRepairParams.enhance == 2 || aiRepairParams.enhance == 3) {
                    JsonBuilders.putJsonObject(this, "run_hd_plus", ConsumeListener())
                }
                if (aiRepairParams.frame != 0) {
                    JsonBuilders.putJsonObject(this, "run_slomo", ConsumeListener())
                }
                if (aiRepairParams.resolution != 0) {
                    JsonBuilders.putJsonObject(this, "run_sr", ConsumeListener())
                }
                // video_pre_process is added whatever the flags are.
                JsonBuilders.putJsonObject(this, "video_pre_process", ConsumeCallback(0))
            }.toString()))
        }.toString()
    }

    // Monitoring needs a monitor context and no cached download URL. A new task also needs a null
    // polling id, so isNewTask implies cloudFunctionMonitor is non-null, and the !! on the start
    // log relies on that.
    val enableMonitor = cloudFunctionMonitor != null && cacheDownloadUrl == null
    val isNewTask = enableMonitor && cachePollingMsgId == null

    // This flag becomes true after a submit or a caught exception; the early-return paths never
    // reach awaitClose at all.
    var streaming = false
    // 以下状态引用与回调共享
    val handle = Ref.ObjectRef<com.renvozo.library.mtaigc.aigc.AigcAsyncTask?>()
    val completed = Ref.BooleanRef()
    val retryCount = Ref.IntRef()
    val pollingMsgId = Ref.ObjectRef<String?>()
    // Starts as the cached id on the polling path, or null when a new task is submitted.
    pollingMsgId.element = cachePollingMsgId
    val monitorEnded = Ref.BooleanRef()
    val downloading = Ref.BooleanRef()
    val monitorCancelled = Ref.BooleanRef()
    val pendingTask = Ref.ObjectRef<com.renvozo.library.mtaigc.MtAigcCallback?>()

    // The callback is built once and used on both the polling path and the new-task path. It
    // receives the channel, service, token type, download path and every shared holder.
    val callback = VideoSharedAigcCallback(
        pendingTask,
        fileSize,
        gateway,
        isNewTask,
        monitorEnded,
        cloudFunctionMonitor,
        this,
        pollingMsgId,
        completed,
        downloading,
        retryCount,
        this,
        handle,
        mtAigcService,
        secretKey,
        enableMonitor,
        monitorCancelled,
        downloadPath,
    )
    try {
        gateway.logger.debug("AIGC_ENHANCE", level) { "Gateway(AI Repair) emit Start" }
        // Queued goes out before any branch, so the cached-download and error paths also emit it
        // first.
        trySend(CloudTaskEvent.Queued())
        if (isNewTask) {
            getAnalytics().logEvent("sp_cloudfunction_monitor_start", ContextEventLoggerThird(cloudFunctionMonitor!!))
        }
        if (!cacheDownloadUrl.isNullOrEmpty()) {
            // 有缓存下载链接，直接下载
            gateway.logger.debug("AIGC_ENHANCE", level) { "Gateway(AI Repair) cacheDownloadUrl branch" }
            // Result2 carries the cached URL before the download starts, and Output follows with
            // the downloaded data.
            trySend(CloudTaskEvent.Result2(cacheDownloadUrl))
            // 使用带重试的下载
            val data = gateway.downloader.downloadWithRetry(cacheDownloadUrl, downloadPath, "Gateway(AI Repair)")
            trySend(CloudTaskEvent.Output(data, null, null))
            close()
            return
        }
        // 没有缓存，正常提交任务
        val task = if (!cachePollingMsgId.isNullOrEmpty()) {
            // 有 task_id，走轮询
            val pollRequest = com.renvozo.library.mtaigc.MtAigcRequest(
                emptyArray(),
                secretKey,
                "",
                "",
                "",
            ).also {
                it.traceId = cachePollingMsgId
                it.addPixHeaders()
            }
            // The polling request has no resources and empty function, path and params, and only
            // the token, traceId and pix headers describe it. It goes through submitTask rather
            // than submitImageTask.
            mtAigcService.submitTask(pollRequest, callback)
        } else {
            // A non-blank local path takes priority over videoUrl, and the flow fails only if both
            // are blank.
            val aigcResource = if (!localVideoFilePath.isNullOrBlank()) {
                // 本地视频以文件资源形式上传
                val videoFile = File(localVideoFilePath)
                // A missing file is reported as an Error event and the channel is closed before
                // anything is submitted.
                if (!videoFile.exists()) {
                    val error = IllegalStateException("Video file not found: $localVideoFilePath")
                    trySend(CloudTaskEvent.Error(error))
                    close()
                    return
                }
                // A file with no extension defaults to mp4, and the result is lowercased; for
                // example, clip.MOV gives mov.
                val fileExtension = videoFile.extension.ifEmpty { "mp4" }.lowercase()
                com.renvozo.library.mtaigc.resource.FileAigcResource(
                    localVideoFilePath,
                    com.renvozo.library.mtaigc.resource.ImageTransformation(),
                    com.renvozo.library.mtaigc.UploadParams(fileExtension),
                ).also {
                    it.profile = buildRepairRequest(aiRepairParams)
                }
            } else if (videoUrl.isNotBlank()) {
                UrlAigcResource(videoUrl).also {
                    it.profile = buildRepairRequest(aiRepairParams)
                }
            } else {
                val error = IllegalStateException("videoUrl is empty (no local file path)")
                trySend(CloudTaskEvent.Error(error))
                close()
                return
            }

            com.renvozo.library.mtaigc.MtAigcRequest(
                arrayOf<com.renvozo.library.mtaigc.resource.AigcResource>(aigcResource),
                secretKey,
                function,
                path,
                param,
            ).also { req ->
                req.addPixHeaders()
                // The model code sets both the function code and, through mapFunctionCategory, the
                // name header, while the effect name comes from the repair params.
                req.applyAigcHeaders(
                    functionCode = modelCode,
                    effectName = aiRepairParams.repairTitle(),
                    name = mapFunctionCategory(modelCode),
                )
            }.let {
                mtAigcService.submitImageTask(it, callback)
            }
        }
        // Storing the handle is what lets awaitClose cancel the running task.
        handle.element = task
        streaming = true
    } catch (e: Exception) {
        gateway.logger.debug("AIGC_ENHANCE", level) { "Gateway(AI Repair) emit Failure(ex) ${e.message}" }
        trySend(CloudTaskEvent.Error(e))
        close()
        // This is set here too, so after the error is sent awaitClose still runs its
        // monitor-cancel check.
        streaming = true
    }

    awaitClose {
        // The cancel is logged only when monitoring is on, a submit or failure happened, and the
        // flag is still unset; setting the flag first stops a second log from this block.
        if (enableMonitor && streaming && !monitorCancelled.element) {
            monitorCancelled.element = true
            getAnalytics().logEvent("sp_cloudfunction_monitor_cancel", ContextEventLogger(cloudFunctionMonitor!!))
        }
        // The handle is null when submit threw before it was stored, and then cancel is skipped.
        handle.element?.cancel()
    }
}
