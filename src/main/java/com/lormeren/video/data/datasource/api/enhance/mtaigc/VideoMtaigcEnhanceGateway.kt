/*
 * Turns asynchronous MTAigc enhancement and AI-repair results into a flow of CloudTaskEvent
 * values, and cancels remote tasks on a best-effort basis. request and requestAiRepair each open a
 * callbackFlow on the IO dispatcher and pass this gateway to a producer function. When a response
 * arrives, onAigcComplete decides the outcome: on success it resolves a result URL, downloads it
 * and emits the bytes; on failure it emits an error. A background poll failure is the exception:
 * it waits for the foreground and resubmits a query by task id. A shared flag makes sure the
 * monitor analytics are logged at most once per task.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cylaro.EnhanceKeys
import app.cylaro.MtAigcInitializer
import analytics.getAnalytics
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLoggerAlt
import com.lormeren.video.analytics.ErrorEventLogger
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient.AiRepairParams
import com.lormeren.video.utils.AppForegroundTracker
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.aigc.AigcRequestHelper
import com.renvozo.library.mtaigc.MtAigcSession
import com.nordadex.konnect.logger.Logger
import cloudtask.CloudTaskEvent
import com.lormeren.video.data.datasource.api.HttpClientHolder
import logging.LoggerProvider
import io.ktor.client.HttpClient
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds one result downloader built from the given client and logger, and uses it for every
 * request started through this gateway.
 */
class VideoMtaigcEnhanceGateway(
    httpClient: HttpClient,
    internal val logger: Logger
) {
    /** Over the shared client and the app logger, as VideoEnhanceApi builds it. */
    constructor() : this(HttpClientHolder.getClient(), LoggerProvider.getLogger())

    companion object {
        // Cancels a remote task by id without needing a live session, so it can be called from
        // anywhere, including after the flow that started the task is gone.
        suspend fun cancelTask(
            taskId: String,
            enhanceType: EnhanceType,
            tokenTypeOverride: String?,
        ) {
            // All network work is moved to the IO dispatcher, so callers may invoke this from the
            // main thread.
            withContext(Dispatchers.IO) {
                try {
                    val routeProbe = MtAigcInitializer.createRequest(false)
                    // Without an override, the token type is derived for video in the non-test
                    // environment, so a task started in the test environment needs
                    // tokenTypeOverride to resolve the same token.
                    val tokenType = tokenTypeOverride ?: EnhanceKeys.tokenTypeFor(
                        enhanceType,
                        isVideo = true,
                        isTest = false
                    )
                    // A query request carries no resources and blank strings; the task id is the
                    // only thing that identifies the task.
                    fun buildQueryRequest(): com.renvozo.library.mtaigc.MtAigcRequest = com.renvozo.library.mtaigc.MtAigcRequest(
                        emptyArray<com.renvozo.library.mtaigc.resource.AigcResource>(), tokenType, "", "", ""
                    ).apply {
                        traceId = taskId
                        addPixHeaders(this)
                    }
                    val queryRequest = buildQueryRequest()
                    // Only the first token item is used. If the provider returns none, the let
                    // below is skipped and nothing is cancelled.
                    val tokenItem = com.renvozo.library.mtaigc.token.TokenProvider.getToken(routeProbe, queryRequest).tokenItems.firstOrNull()
                    tokenItem?.let { AigcRequestHelper.cancelTask(it, taskId, queryRequest.params) }
                } catch (e: Throwable) {
                    // 取消为尽力而为，失败时忽略。
                }
            }
        }
    }

    /**
     * Shared by every terminal success path of onAigcComplete to fetch the result bytes.
     */
    internal val downloader = AigcResultDownloader(httpClient, logger)

    /**
     * Returns the first usable result URL from the response, or null when none of the three
     * sources has one.
     */
    internal fun resolveResultUrl(response: MtAigcResponse): String? {
        // Sources are checked in a fixed order and blank entries are skipped. For resultMediaInfoList,
        // only the first item is considered, so a blank first item is not passed over.
        response.imageUrls?.firstOrNull { it.isNotBlank() }?.let { return it }
        // Elements of this list may themselves be null, so each is checked with isNullOrBlank
        // rather than isNotBlank.
        response.rawResult?.result?.urls?.firstOrNull { !it.isNullOrBlank() }?.let { return it }
        response.resultMediaInfoList?.firstOrNull()?.mediaData?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    /**
     * Only maps arguments to produceRequest's parameter names. The flow is cold: nothing is
     * requested until it is collected.
     */
    fun request(
            videoUrl: String,
            tokenType: String?,
            enhanceType: EnhanceType,
            scaleTypeTag: Int?,
            cacheDir: String?,
            monitor: Boolean,
            functionRef: String?,
            scene: String?,
            cloudFunctionMonitor: CloudFunctionMonitorContext?,
    ): Flow<CloudTaskEvent> = callbackFlow {
        // The events of produceRequest (RequestProducer.kt), by the positions VideoEnhanceApi
        // passes: tokenType is the local video path, scaleTypeTag the hd mode, cacheDir the
        // download path, monitor the test-environment flag, functionRef the cached polling id and
        // scene the cached result url.
        produceRequest(
            enhanceType = enhanceType,
            isTestEnv = monitor,
            cachePollingMsgId = functionRef,
            cacheDownloadUrl = scene,
            localVideoFilePath = tokenType,
            gateway = this@VideoMtaigcEnhanceGateway,
            hdMode = scaleTypeTag,
            cloudFunctionMonitor = cloudFunctionMonitor,
            downloadPath = cacheDir,
            videoUrl = videoUrl
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Same shape as request, but it forwards repair parameters and the video duration instead of
     * enhanceType and hdMode.
     */
    fun requestAiRepair(
        videoUrl: String,
        tokenType: String?,
        aiRepairParams: AiRepairParams,
        resultVideoSecond: Long,
        cacheDir: String?,
        monitor: Boolean,
        functionRef: String?,
        scene: String?,
        cloudFunctionMonitor: CloudFunctionMonitorContext?,
    ): Flow<CloudTaskEvent> = callbackFlow {
        // The events of emitAiRepairEvents (AiRepairEventFlow.kt), by the same positions as
        // [request]; resultVideoSecond is the video duration in ms.
        emitAiRepairEvents(
            aiRepairParams = aiRepairParams,
            isTestEnv = monitor,
            cachePollingMsgId = functionRef,
            cacheDownloadUrl = scene,
            localVideoFilePath = tokenType,
            videoDurationMs = resultVideoSecond,
            cloudFunctionMonitor = cloudFunctionMonitor,
            gateway = this@VideoMtaigcEnhanceGateway,
            downloadPath = cacheDir,
            videoUrl = videoUrl
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Handles one MTAigc response. Each terminal path sends exactly one event with trySend and
     * then closes the channel. Only the background re-query path returns with the channel still
     * open. monitorTerminated is shared across calls, so a re-query cannot log a second monitor
     * event. When monitor is true, cloudFunctionMonitor must be non-null.
     */
    private suspend fun ProducerScope<CloudTaskEvent>.onAigcComplete(
        response: MtAigcResponse,
        activeTaskId: String?,
        setActiveTask: (com.renvozo.library.mtaigc.aigc.AigcAsyncTask?) -> Unit,
        session: MtAigcSession,
        tokenType: String,
        selfCallback: com.renvozo.library.mtaigc.MtAigcCallback,
        monitor: Boolean,
        monitorTerminated: Ref.BooleanRef,
        cloudFunctionMonitor: CloudFunctionMonitorContext?,
        cacheDir: String?,
    ) {
        val loggable = Logger.Loggable.ALWAYS
        try {
            if (response.isSuccess) {
                // Marks the monitor as done before logging, so a repeated callback skips this
                // block.
                if (monitor && !monitorTerminated.element) {
                    monitorTerminated.element = true
                    getAnalytics().logEvent(
                        "sp_cloudfunction_monitor_completed",
                        ContextEventLoggerAlt(cloudFunctionMonitor!!)
                    )
                }
                val urlStr = resolveResultUrl(response)
                // A success response with no URL is treated as a failure rather than an empty
                // Output.
                if (urlStr.isNullOrBlank()) {
                    logger.error("AIGC_ENHANCE", loggable) { "MTAigc success but no result url: raw=${response.rawResult}" }
                    val task2 = CloudTaskEvent.Error(IllegalStateException("MTAigc: empty result url"))
                    trySend(task2)
                    close()
                    return
                }
                logger.debug("AIGC_ENHANCE", loggable) { "Gateway emit DownloadStart url=${urlStr.take(80)}..." }
                trySend(CloudTaskEvent.DownloadStart(urlStr))
                // Failures here are caught below, so a collector can see DownloadStart followed by
                // Error.
                val bytes = downloader.downloadWithRetry(urlStr, cacheDir, "Gateway")
                logger.debug("AIGC_ENHANCE", loggable) { "Gateway emit Success bytes=${bytes.size}" }
                val task = CloudTaskEvent.Output(bytes, null, null)
                trySend(task)
                close()
                return
            }

            // A response where isSuccess is false must carry error. Otherwise the NPE is reported as an
            // Error event.
            val err = response.error!!
            val taskId = activeTaskId
            // Only error codes -6 and -7 take the background re-query path; every other code fails
            // immediately.
            val isPollFailed = err.errorCode == -6 || err.errorCode == -7

            // 后台轮询失败时，等待回到前台后用任务 ID 重新查询。
            if (isPollFailed && !taskId.isNullOrBlank() && !AppForegroundTracker.isForegroundNow()) {
                logger.debug("AIGC_ENHANCE", loggable) { "Gateway poll failed in background code=${err.errorCode}, await foreground taskId=$taskId" }
                // Suspends until the app is in the foreground. The channel stays open meanwhile,
                // so the collector sees no event.
                AppForegroundTracker.awaitForeground()
                val queryRequest = com.renvozo.library.mtaigc.MtAigcRequest(
                    emptyArray<com.renvozo.library.mtaigc.resource.AigcResource>(), tokenType, "", "", ""
                ).apply {
                    traceId = taskId
                    addPixHeaders(this)
                }
                // The new task replaces the active one through setActiveTask, and it is submitted
                // with selfCallback. Its response later re-enters this method, where it can emit
                // and close.
                setActiveTask(session.submitTask(queryRequest, selfCallback))
                return
            }

            // An extCode of 0 means there is no extended code. For example, errorCode=-5, extCode=0
            // gives code -5, while errorCode=-5, extCode=1234 gives 1234.
            val extCode = err.extCode.takeIf { it != 0 }
            val code = extCode ?: err.errorCode
            // A server message wins over the local message, which wins over the fixed fallback.
            val msg = err.serverMsg ?: err.errorMsg ?: "MTAigc failed"
            logger.debug("AIGC_ENHANCE", loggable) { "Gateway emit Failure code=$code msg=$msg" }
            if (monitor && !monitorTerminated.element) {
                monitorTerminated.element = true
                val errorCode = err.errorCode
                // Example: errorCode -6 with extCode 0 gives "network", while -6 with extCode 42
                // gives "issues". The raw extCode, including 0, is logged.
                val failureType = if (
                    errorCode == -100 || errorCode == -7 ||
                    ((errorCode == -6 || errorCode == -5) && err.extCode != 0)
                ) "issues" else "network"
                getAnalytics().logEvent(
                    "sp_cloudfunction_monitor_fail",
                    ErrorEventLogger(cloudFunctionMonitor!!, failureType, err.extCode)
                )
            }
            // The emitted code is the extended code when present, as computed above.
            val task3 = CloudTaskEvent.Error(EnhanceException(msg, code))
            trySend(task3)
            close()
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation of the flow is not turned into an Error
            // event. Any other exception, including one from the download, becomes an Error event
            // and closes the channel.
            if (e is CancellationException) throw e
            logger.debug("AIGC_ENHANCE", loggable) { "Gateway emit Failure ex=${e.message}" }
            val task3 = CloudTaskEvent.Error(e)
            trySend(task3)
            close()
        }
    }
}
