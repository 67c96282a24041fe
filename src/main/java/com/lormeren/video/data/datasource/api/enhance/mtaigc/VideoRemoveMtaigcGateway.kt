/*
 * Turns one asynchronous cloud video task into a cold Flow of CloudTaskEvent values, and downloads
 * the result file when the task succeeds. runFlow opens an SDK session and submits a request. The
 * request is either built by the caller or is an empty request keyed by an earlier task id when
 * resuming. SDK callbacks then become progress, status, result and error events, plus analytics
 * monitor events. The callback shares the mutable locals of the callbackFlow block, and an
 * AtomicBoolean lets at most one terminal monitor event be logged per run. Companion helpers pick
 * a result URL, build an upload resource and cancel a remote task.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.MtAigcInitializer
import app.cylaro.buildHdModeRequest
import analytics.getAnalytics
import android.net.Uri
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLogger
import com.lormeren.video.analytics.ContextEventLoggerAlt
import com.lormeren.video.analytics.ContextEventLoggerFifth
import com.lormeren.video.analytics.ContextEventLoggerFourth
import com.lormeren.video.analytics.ContextEventLoggerThird
import com.lormeren.video.analytics.ErrorEventLogger
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.utils.AppForegroundTracker
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.UploadParams
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.aigc.AigcRequestHelper
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.renvozo.library.mtaigc.resource.AigcResource2
import com.renvozo.library.mtaigc.resource.FileAigcResource
import com.renvozo.library.mtaigc.resource.ImageTransformation
import com.renvozo.library.mtaigc.resource.UriAigcResource
import com.renvozo.library.mtaigc.token.TokenProvider
import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * The httpClient is used only to build the downloader shared by runFlow and redownloadToLocal.
 */
class VideoRemoveMtaigcGateway(httpClient: HttpClient, private val logger: Logger) {
    companion object {
        /**
         * Checks three response fields in priority order and returns the first non-blank value;
         * for example, blank imageUrls plus rawResult urls ["", "u2"] gives "u2". Null means all
         * three are absent or blank, which runFlow reports as an "empty result url" Error.
         */
        internal fun extractResultUrl(gateway: VideoRemoveMtaigcGateway, response: MtAigcResponse): String? {
            val imageUrl = response.imageUrls?.firstOrNull { !it.isNullOrBlank() }
            if (!imageUrl.isNullOrBlank()) return imageUrl
            val rawResultUrl = response.rawResult?.result?.urls?.firstOrNull { !it.isNullOrBlank() }
            if (!rawResultUrl.isNullOrBlank()) return rawResultUrl
            // Only the first media info entry is checked; later entries are ignored even when the
            // first has blank mediaData.
            val mediaData = response.resultMediaInfoList?.firstOrNull()?.mediaData
            if (!mediaData.isNullOrBlank()) return mediaData
            return null
        }

        fun createResource(uri: Uri, uploadParams: UploadParams): AigcResource2 {
            val scheme = uri.scheme
            val filePath = when (scheme) {
                null -> uri.path
                "", "file" -> uri.path
                else -> null
            }
            if (!filePath.isNullOrBlank()) {
                val sdkReq = FileAigcResource(filePath, ImageTransformation(), uploadParams).apply {
                    // Only file-backed resources get this profile; UriAigcResource is created
                    // without one.
                    profile = buildHdModeRequest(1)
                }
                return sdkReq
            }
            return UriAigcResource(uri, null, uploadParams)
        }

        /**
         * Fetches a token with a fresh session and an empty request whose traceId is the task id,
         * then asks the helper to cancel that task. runCatching swallows every failure, and
         * nothing is sent when no token item comes back.
         */
        suspend fun cancelTask(taskId: String) {
            // Because this is fixed, tokenType resolves to "video_remove" in this method.
            val isTestEnv = false
            withContext(Dispatchers.IO) {
                runCatching {
                    val tokenType = if (isTestEnv) {
                        "video_remove_test"
                    } else {
                        "video_remove"
                    }
                    val cancelSession = MtAigcInitializer.createRequest(false)
                    val tokenRequest = MtAigcRequest(
                        emptyArray(), tokenType, "", "", ""
                    ).apply {
                        traceId = taskId
                        // Headers are added before the token fetch, so the token request and the
                        // cancel params both carry them.
                        addPixHeaders(this)
                    }
                    val token = TokenProvider.getToken(cancelSession, tokenRequest).tokenItems.firstOrNull()
                    if (token != null) {
                        AigcRequestHelper.cancelTask(token, taskId, tokenRequest.params)
                    }
                }
            }
        }
    }

    /**
     * 以默认参数运行 [runFlow]：无下载路径、无续跑 taskId，上报全部监控事件。
     */
    @Suppress("LongParameterList")
    fun runFlowWithDefaults(
        isTestEnv: Boolean,
        taskPath: String,
        flowLabel: String,
        monitor: CloudFunctionMonitorContext?,
        buildRequest: (token: String, taskPath: String) -> MtAigcRequest?,
    ): Flow<CloudTaskEvent> = runFlow(
        isTestEnv = isTestEnv,
        taskPath = taskPath,
        downloadPath = null,
        cachePollingMsgId = null,
        flowLabel = flowLabel,
        monitor = monitor,
        skipMonitorStartEvent = false,
        skipMonitorUploadEvent = false,
        skipMonitorStartSuccessEvent = false,
        onMonitorStartReported = {},
        onMonitorUploadReported = {},
        onMonitorStartSuccessReported = {},
        shouldReportCancel = { true },
        buildRequest = buildRequest
    )

    private val downloader = AigcResultDownloader(httpClient, logger)

    /**
     * Deleting the destination first keeps a leftover file from counting as success. The result is
     * true only when the file exists and is non-empty afterwards, and any exception yields false.
     */
    suspend fun redownloadToLocal(downloadUrl: String, downloadPath: String): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val destination = File(downloadPath)
            if (destination.exists()) destination.delete()
            downloader.downloadWithRetry(downloadUrl, downloadPath, taskName = "Gateway(redownload)")
            destination.exists() && destination.length() > 0L
        }.getOrDefault(false)
    }

    /**
     * 非 suspend 版本：用 callbackFlow 包装 SDK 回调，进度与结果以 [CloudTaskEvent] 发出。
     */
    @Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth", "ReturnCount")
    fun runFlow(
        isTestEnv: Boolean,
        taskPath: String,
        downloadPath: String?,
        cachePollingMsgId: String?,
        flowLabel: String,
        monitor: CloudFunctionMonitorContext?,
        skipMonitorStartEvent: Boolean,
        skipMonitorUploadEvent: Boolean,
        skipMonitorStartSuccessEvent: Boolean,
        onMonitorStartReported: () -> Unit,
        onMonitorUploadReported: () -> Unit,
        onMonitorStartSuccessReported: () -> Unit,
        shouldReportCancel: () -> Boolean,
        buildRequest: (token: String, taskPath: String) -> MtAigcRequest?,
    ): Flow<CloudTaskEvent> = callbackFlow {
        // The same token type is used for new, resumed and foreground-retry requests within one
        // flow.
        val tokenType = if (isTestEnv) {
            "video_remove_test"
        } else {
            "video_remove"
        }
        // This one session serves the whole flow, including resubmissions made from onResult.
        val session = MtAigcInitializer.createRequest(true)
        // Holds the latest submitted task. A background retry replaces it, and awaitClose cancels
        // it.
        var currentTask: AigcAsyncTask? = null
        val cacheDownloadUrl: String? = null
        val hasResumeTaskId = cachePollingMsgId != null
        // Seeded with the resume id, so a background failure before any status callback can still
        // be retried by id.
        var lastSeenTaskId: String? = cachePollingMsgId
        var hasEmittedCancel = false
        var monitorStartSuccessReported = false
        var monitorUploadReported = false
        // Atomic because onResult work runs in launched IO coroutines while awaitClose may run at
        // the same time. compareAndSet lets only one of completed, fail or cancel be logged.
        val monitorTerminalReported = AtomicBoolean(false)
        var errorCallbackCount = 0
        // Every monitor!! below sits behind a flag derived from this one, so a null monitor
        // disables all monitor events.
        val monitorEnabled = monitor != null && cacheDownloadUrl == null
        // Start, upload and start-success events are skipped for resumed tasks or when the caller
        // sets the skip flag; terminal events are still reported for resumed tasks.
        val shouldReportStart = monitorEnabled && !hasResumeTaskId && !skipMonitorStartEvent
        val shouldReportUpload = monitorEnabled && !hasResumeTaskId && !skipMonitorUploadEvent
        val shouldReportStartSuccess = monitorEnabled && !hasResumeTaskId && !skipMonitorStartSuccessEvent

        // Needed because inside launch, this is the coroutine scope, so the retry in onResult
        // passes the same callback through this reference.
        lateinit var selfCallback: MtAigcCallback
        val callback = object : MtAigcCallback {
            init {
                selfCallback = this
            }

            override fun onStart() {
                // 云函数监控不上报排队事件
            }

            @Suppress("CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth")
            override fun onResult(response: MtAigcResponse) {
                // 后台轮询失败时：等待回到前台后按 taskId 重新提交。
                launch(Dispatchers.IO) {
                    try {
                        if (response.isSuccess) {
                            // Completion is logged before URL extraction and download, so a later
                            // download failure does not produce a fail or cancel monitor event.
                            if (monitorEnabled && monitorTerminalReported.compareAndSet(false, true)) {
                                getAnalytics().logEvent("sp_cloudfunction_monitor_completed", ContextEventLoggerAlt(monitor!!))
                            }
                            val url = extractResultUrl(this@VideoRemoveMtaigcGateway, response)
                            if (url.isNullOrBlank()) {
                                trySend(CloudTaskEvent.Error(IllegalStateException("MTAigc $flowLabel: empty result url")))
                                close()
                                return@launch
                            } else {
                                // The URL is emitted before the download starts; Output then
                                // carries the bytes from downloadWithRetry.
                                trySend(CloudTaskEvent.Result2(url))
                                val downloadedBytes = downloader.downloadWithRetry(url, downloadPath, taskName = "Gateway($flowLabel)")
                                trySend(CloudTaskEvent.Output(downloadedBytes, null, null))
                                close()
                                return@launch
                            }
                        } else {
                            // A failed response without an error object throws here, and the catch
                            // below turns that into an Error event.
                            val err = response.error!!
                            val tid = lastSeenTaskId
                            // Retry is chosen only for codes -6 or -7, a known task id and a
                            // backgrounded app. The same -7 with the app in the foreground goes to
                            // the error branch.
                            val backgroundKill = (err.errorCode == -6 || err.errorCode == -7) && tid != null && tid.isNotBlank() && !AppForegroundTracker.isForegroundNow()
                            if (backgroundKill) {
                                logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                                    "Gateway($flowLabel) poll failed in background code=${err.errorCode}, await foreground taskId=$tid"
                                }
                                // Suspends with the flow still open and emits nothing meanwhile.
                                // The retry goes back through this same callback, so this path can
                                // repeat.
                                AppForegroundTracker.awaitForeground()
                                val retryRequest = MtAigcRequest(emptyArray(), tokenType, "", "", "")
                                retryRequest.traceId = tid
                                addPixHeaders(retryRequest)
                                // Like the resume path, this polls by traceId with submitTask
                                // rather than re-uploading.
                                currentTask = session.submitTask(retryRequest, selfCallback)
                            } else {
                                // A non-zero extCode takes precedence: errorCode -5 with extCode
                                // 1234 gives 1234, and extCode 0 gives -5.
                                val code = if (err.extCode != 0) err.extCode else err.errorCode
                                val msg = err.serverMsg ?: err.errorMsg ?: "MTAigc $flowLabel failed"
                                if (monitorEnabled && monitorTerminalReported.compareAndSet(false, true)) {
                                    // && binds tighter than ||, so the extCode test applies only
                                    // to -6 and -5. For example, -6 with extCode 0 is "network",
                                    // while -100 is always "issues".
                                    val reason = if (err.errorCode == -100 || err.errorCode == -7 || (err.errorCode == -6 || err.errorCode == -5) && err.extCode != 0) {
                                        "issues"
                                    } else {
                                        "network"
                                    }
                                    getAnalytics().logEvent("sp_cloudfunction_monitor_fail", ErrorEventLogger(monitor!!, reason, err.extCode))
                                }
                                trySend(CloudTaskEvent.Error(EnhanceException(msg, code)))
                                close()
                                return@launch
                            }
                        }
                    } catch (t: Exception) {
                        // Rethrown so that coroutine cancellation is not reported as an Error
                        // event.
                        if (t is CancellationException) throw t
                        trySend(CloudTaskEvent.Error(t))
                        close()
                        return@launch
                    }
                }
            }

            // Records the latest non-blank task id for background retries. Cancelled with that id
            // is emitted only once per flow, and start-success is logged only once.
            override fun onStatusChanged(statusResponse: AigcStatusResponse) {
                val taskId = statusResponse.result?.id
                if (!taskId.isNullOrBlank()) {
                    lastSeenTaskId = taskId
                    if (!hasEmittedCancel) {
                        hasEmittedCancel = true
                        trySend(CloudTaskEvent.Cancelled(taskId))
                    }
                    if (shouldReportStartSuccess && !monitorStartSuccessReported) {
                        monitorStartSuccessReported = true
                        getAnalytics().logEvent("sp_cloudfunction_monitor_start_success", ContextEventLoggerFourth(monitor!!))
                        onMonitorStartSuccessReported()
                    }
                }
                // Incremented on every status callback, so successive polls emit Failed(1),
                // Failed(2) and so on, each followed by a Running event.
                errorCallbackCount++
                trySend(CloudTaskEvent.Failed(errorCallbackCount))
                trySend(CloudTaskEvent.Running(statusResponse.progress, statusResponse.positiveForecastTime()))
            }

            override fun onProgress(progress: Float) {
                // Scales to parts of 10000 and clamps: 0.25 gives 2500, 1.2 gives 10000 and -0.1
                // gives 0; toLong truncates any fraction.
                val permille = (progress * 10000L).toLong().coerceIn(0L, 10000L)
                logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS, UploadProgressLog(permille, flowLabel, progress))
                if (shouldReportUpload && !monitorUploadReported) {
                    monitorUploadReported = true
                    getAnalytics().logEvent("sp_cloudfunction_monitor_upload", ContextEventLoggerFifth(monitor!!))
                    onMonitorUploadReported()
                }
                // Reports upload progress as the clamped value over a fixed denominator of 10000.
                trySend(CloudTaskEvent.Completed(permille, 10000L))
            }
        }

        try {
            // Queued is always the first event a collector sees.
            trySend(CloudTaskEvent.Queued())
            if (cacheDownloadUrl != null) {
                trySend(CloudTaskEvent.Result2(cacheDownloadUrl))
                val downloadedBytes = downloader.downloadWithRetry(cacheDownloadUrl, downloadPath, taskName = "Gateway($flowLabel)")
                trySend(CloudTaskEvent.Output(downloadedBytes, null, null))
                close()
                return@callbackFlow
            } else {
                // The start event is logged before submission, so it is logged even when
                // buildRequest later returns null.
                if (shouldReportStart) {
                    getAnalytics().logEvent("sp_cloudfunction_monitor_start", ContextEventLoggerThird(monitor!!))
                    onMonitorStartReported()
                }
                if (hasResumeTaskId) {
                    // Resuming sends an empty request keyed by the earlier task id, so the
                    // existing task is polled instead of uploading again.
                    val resumeTaskId = cachePollingMsgId!!
                    // 续跑：建空请求按 traceId 轮询
                    val request = MtAigcRequest(emptyArray(), tokenType, "", "", "")
                    request.traceId = resumeTaskId
                    addPixHeaders(request)
                    currentTask = session.submitTask(request, callback)
                } else {
                    // The token-type string is what is passed as the token argument. A null result
                    // ends the flow with an Error before any submission.
                    val request = buildRequest(tokenType, taskPath) ?: run {
                        trySend(CloudTaskEvent.Error(IllegalStateException("videoUrl is empty")))
                        close()
                        return@callbackFlow
                    }
                    currentTask = session.submitImageTask(request, callback)
                }
            }
        } catch (e: Exception) {
            // Submission failures end the flow with an Error; awaitClose below still runs.
            trySend(CloudTaskEvent.Error(e))
            close()
        }
        // Runs on every close, whether normal completion, error or collector cancellation. The
        // cancel event is logged only when no terminal event came first and shouldReportCancel
        // returns true.
        awaitClose {
            if (monitorEnabled && monitorTerminalReported.compareAndSet(false, true)) {
                if (shouldReportCancel()) {
                    getAnalytics().logEvent("sp_cloudfunction_monitor_cancel", ContextEventLogger(monitor!!))
                }
            }
            // Cancels whichever task is current, including after a successful result.
            currentTask?.cancel()
        }
    }.flowOn(Dispatchers.IO)
}
