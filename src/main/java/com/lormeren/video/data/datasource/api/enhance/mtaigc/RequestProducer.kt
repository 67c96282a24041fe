/*
 * Starts one cloud video enhancement job and streams its progress as CloudTaskEvent values into
 * the surrounding producer channel. It takes one of three paths: download a cached result URL
 * directly, resume polling a known message id, or submit a new request that either uploads a local
 * file or points at a remote URL. Mutable Ref holders are shared between VideoSharedAigcCallback,
 * which receives the task callbacks, and the awaitClose handler. Queued is always sent first, and
 * the function suspends in awaitClose until the channel closes, then cancels the task.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.MediaTypeUrlBlock
import app.cylaro.MtAigcInitializer
import app.cylaro.buildHdModeRequest
import cylaro.EnhanceKeys
import tracking.analytics
import appcontext.AppContextHolder
import cloudtask.CloudTaskEvent
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLogger
import com.lormeren.video.analytics.ContextEventLoggerThird
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.lormeren.video.data.datasource.api.mapFunctionCategory
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.FileAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun ProducerScope<CloudTaskEvent>.produceRequest(
    enhanceType: EnhanceType,
    isTestEnv: Boolean,
    cachePollingMsgId: String?,
    cacheDownloadUrl: String?,
    localVideoFilePath: String?,
    gateway: VideoMtaigcEnhanceGateway,
    hdMode: Int?,
    cloudFunctionMonitor: CloudFunctionMonitorContext?,
    downloadPath: String?,
    videoUrl: String
) {
    val logLevel = Logger.Loggable.ALWAYS
    val tokenType = EnhanceKeys.tokenTypeFor(enhanceType, true, false)
    val versionKey = enhanceType.enhanceVersionKey(false)
    // AI4K and HD each get their own endpoint; every other enhance type falls back to the v2 HD
    // video path.
    val apiPath = when (enhanceType) {
        EnhanceType.AI4K -> "/v1/aigcvsrv2_async"
        EnhanceType.HD -> "/v1/hdvideo_async"
        else -> "/v2/hdvideo_async"
    }
    val client = MtAigcInitializer.createRequest(true)

    // Upload the local file only for a fresh job: no cached polling id, no cached download URL,
    // and a non-blank local path. For example, with a null cache id, an empty cache URL and path
    // "/a.mp4" this is true; any non-empty cache id makes it false.
    val useSdkFileUpload = (cachePollingMsgId == null || cachePollingMsgId.isEmpty()) &&
            (cacheDownloadUrl == null || cacheDownloadUrl.isEmpty()) &&
            localVideoFilePath != null && localVideoFilePath.isNotBlank()

    gateway.logger.debug("AIGC_ENHANCE", logLevel) {
        buildString {
            append("Gateway request source: type=")
            append(enhanceType)
            append(", useSdkFileUpload=")
            append(useSdkFileUpload)
            append(", localVideoFilePath=")
            append(localVideoFilePath)
            append(", videoUrl=")
            append(videoUrl)
            append(", cachePollingMsgId=")
            append(cachePollingMsgId)
            append(", hasCacheDownloadUrl=")
            append(!(cacheDownloadUrl == null || cacheDownloadUrl.isBlank()))
        }
    }

    // Starts at 1 and is clamped to at least 1, so a missing or zero-length file still hands the
    // callback a size of 1 rather than 0.
    var fileSizeBytes: Long = 1L
    if (useSdkFileUpload) {
        val localVideoFile = File(localVideoFilePath!!)
        if (localVideoFile.exists()) {
            fileSizeBytes = localVideoFile.length().coerceAtLeast(1L)
        }
    }
    val requestParamsJson = buildJsonObject {
        putJsonObject("parameter", MediaTypeUrlBlock())
    }.toString()

    // State shared between the task callback and the close handler
    val asyncTaskRef = Ref.ObjectRef<AigcAsyncTask?>()
    val pollingStarted = Ref.BooleanRef()
    val lastProgress = Ref.IntRef()
    val pollingMsgIdRef = Ref.ObjectRef<String?>()
    // Seeded with the cached id so a resumed job starts out knowing its polling id.
    pollingMsgIdRef.element = cachePollingMsgId
    // Monitoring runs only with a monitor context and no cached download URL; reportMonitorStart
    // further limits the start event to jobs not resumed from a polling id.
    val monitorEnabled = cloudFunctionMonitor != null && cacheDownloadUrl == null
    val reportMonitorStart = monitorEnabled && cachePollingMsgId == null
    val monitorWaitingReported = Ref.BooleanRef()
    val downloadStarted = Ref.BooleanRef()
    val cancelCallbackSent = Ref.BooleanRef()
    val lastResponse = Ref.ObjectRef<MtAigcCallback?>()

    // The producer scope is passed twice, and the callback gets the same Ref holders the close
    // handler reads, so cancelCallbackSent and asyncTaskRef are shared by both.
    val sharedCallback = VideoSharedAigcCallback(
        lastResponse,
        fileSizeBytes,
        gateway,
        reportMonitorStart,
        monitorWaitingReported,
        cloudFunctionMonitor,
        this,
        pollingMsgIdRef,
        pollingStarted,
        downloadStarted,
        lastProgress,
        this,
        asyncTaskRef,
        client,
        tokenType,
        monitorEnabled,
        cancelCallbackSent,
        downloadPath
    )

    try {
        gateway.logger.debug("AIGC_ENHANCE", logLevel) {
            "Gateway emit Start"
        }
        trySend(CloudTaskEvent.Queued())

        if (reportMonitorStart) {
            analytics().logEvent("sp_cloudfunction_monitor_start", ContextEventLoggerThird(cloudFunctionMonitor!!))
        }
        // Cached result path: no task is submitted; the bytes are downloaded, emitted as Output
        // and the channel is closed. The early return skips awaitClose, which is harmless here
        // because a non-null cached URL already disables monitoring.
        if (!cacheDownloadUrl.isNullOrEmpty()) {
            gateway.logger.debug("AIGC_ENHANCE", logLevel) {
                "Gateway cacheDownloadUrl \u5206\u652f emit DownloadStart then Success"
            }
            trySend(CloudTaskEvent.DownloadStart(cacheDownloadUrl))

            val bytes = gateway.downloader.downloadWithRetry(cacheDownloadUrl, downloadPath, "Gateway")
            trySend(CloudTaskEvent.Output(bytes, null, null))
            close()
            return
        }

        // Resuming: a request with no resources whose traceId is the cached polling id goes
        // through submitTask, while new jobs go through submitImageTask.
        asyncTaskRef.element = if (!cachePollingMsgId.isNullOrEmpty()) {
            val request = MtAigcRequest(emptyArray(), tokenType, "", "", "").apply {
                traceId = cachePollingMsgId
            }
            addPixHeaders(request)
            client.submitTask(request, sharedCallback)
        } else {
            val request = if (useSdkFileUpload) {
                val localVideoFile = File(localVideoFilePath!!)
                // The file is checked again here because the size step above only skips a missing
                // file; a missing file now ends the flow with an Error.
                if (!localVideoFile.exists()) {
                    trySend(CloudTaskEvent.Error(IllegalStateException("Video file not found: $localVideoFilePath")))
                    close()
                    return
                }
                // The upload extension is lowercased and defaults to mp4, so "clip.MOV" gives
                // "mov" and a name with no extension gives "mp4".
                val extension = localVideoFile.extension.ifEmpty { "mp4" }.lowercase()
                val uploadParams = UploadParams(extension)
                val imageTransformation = ImageTransformation()
                val fileResource = FileAigcResource(localVideoFilePath, imageTransformation, uploadParams).apply {
                    profile = buildHdModeRequest(hdMode)
                }
                MtAigcRequest(
                    arrayOf<AigcResource>(fileResource),
                    tokenType,
                    "speedup",
                    apiPath,
                    requestParamsJson
                )
            } else {
                // Without a local file the remote URL is required, and a blank one ends the flow
                // before any request is built.
                if (videoUrl.isBlank()) {
                    trySend(CloudTaskEvent.Error(IllegalStateException("videoUrl is empty (no local file path)")))
                    close()
                    return
                }
                val urlResource = UrlAigcResource(videoUrl).apply {
                    profile = buildHdModeRequest(hdMode)
                }
                MtAigcRequest(
                    arrayOf<AigcResource>(urlResource),
                    tokenType,
                    "speedup",
                    apiPath,
                    requestParamsJson
                )
            }
            addPixHeaders(request)
            // Only AI4K gets an effect name, read from string resources; for other types it is
            // null.
            request.applyAigcHeaders(
                functionCode = versionKey,
                effectName = enhanceType.takeIf { it == EnhanceType.AI4K }
                    ?.let { AppContextHolder.context.getString(R.string.ai4k_pro) },
                name = mapFunctionCategory(versionKey)
            )
            client.submitImageTask(request, sharedCallback)
        }
    } catch (ex: Exception) {
        gateway.logger.debug("AIGC_ENHANCE", logLevel) {
            "Gateway emit Failure(ex) ${ex.message}"
        }
        trySend(CloudTaskEvent.Error(ex))
        close()
    }

    // Suspends until the channel closes, whether by the callback, by an error, or by the collector
    // cancelling. The cancel event is logged at most once, because the flag is checked and set
    // here and is also shared with the callback.
    awaitClose {
        if (monitorEnabled && !cancelCallbackSent.element) {
            cancelCallbackSent.element = true
            analytics().logEvent("sp_cloudfunction_monitor_cancel", ContextEventLogger(cloudFunctionMonitor!!))
        }
        // Null when no task was submitted, such as after an early error.
        asyncTaskRef.element?.cancel()
    }
}
