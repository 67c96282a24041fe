/*
 * Runs one MTAigc enhance task inside a channel producer and translates its progress into
 * CloudTaskEvent values. It first sends Queued. It then does one of three things: downloads a
 * cached result URL directly, resumes polling of a cached task id, or submits a new request built
 * by buildRequest. The Ref objects created here are shared with SharedAigcCallback and
 * onAigcComplete, which update the task id, counters and monitor flags from SDK callbacks. The
 * producer then suspends in awaitClose until the result handler closes the channel or the
 * collector cancels. At that point it cancels the active task and logs any still-open monitor as
 * cancelled.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.MtAigcInitializer
import analytics.getAnalytics
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLogger
import com.lormeren.video.analytics.ContextEventLoggerThird
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.jvm.internal.Ref

internal suspend fun ProducerScope<CloudTaskEvent>.runFlow(
    tokenType: String?,
    cachePollingMsgId: String?,
    cloudFunctionMonitor: CloudFunctionMonitorContext?,
    cacheDownloadUrl: String?,
    gateway: MtAigcEnhanceGateway,
    downloadPath: String?,
    flowLabel: String,
    buildRequest: (String, String) -> MtAigcRequest?,
    taskPath: String,
) {
    // Without a tokenType, the image_clearer token type is used for both new and resumed tasks.
    val resolvedToken = tokenType ?: "image_clearer"
    val session = MtAigcInitializer.createRequest(true)
    // Holds the latest submitted task; onAigcComplete may replace it when polling resumes after
    // the app was in the background.
    val activeTask = Ref.ObjectRef<AigcAsyncTask?>()
    val startSent = Ref.BooleanRef()
    val progressCount = Ref.IntRef()
    val taskIdRef = Ref.ObjectRef<String?>()
    // Seeding the id from the cache lets a background poll failure resume that task even before
    // any status callback has reported an id.
    taskIdRef.element = cachePollingMsgId
    // 仅在开启埋点且未命中缓存（将提交新任务）时参与 cloud_function_monitor_* 事件
    val monitorRequired = cloudFunctionMonitor != null && cacheDownloadUrl == null
    // start_* 仅在「新提交」流程才上报；缓存轮询（cache_polling_msg_id）不上报
    val startMonitorEnabled = monitorRequired && cachePollingMsgId == null
    val progressMonitorSent = Ref.BooleanRef()
    val startMonitorSent = Ref.BooleanRef()
    // Set once a completed or fail event is logged, so the cancel event in awaitClose is skipped
    // after a real outcome.
    val monitorTerminated = Ref.BooleanRef()
    // Lets the callback re-attach itself when polling resumes in the foreground
    val selfCallback = Ref.ObjectRef<MtAigcCallback?>()
    // The callback's init stores the instance in selfCallback, which lets the resume path resubmit
    // with the same callback.
    val cb = SharedAigcCallback(
        selfCallback,
        gateway,
        startMonitorEnabled,
        progressMonitorSent,
        cloudFunctionMonitor,
        this,
        flowLabel,
        taskIdRef,
        startSent,
        startMonitorSent,
        progressCount,
        activeTask,
        session,
        resolvedToken,
        monitorRequired,
        monitorTerminated,
        downloadPath,
    )

    try {
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) emit Start" }
        // Queued is always the first event, including in the cached-download branch.
        trySend(CloudTaskEvent.Queued())
        if (cacheDownloadUrl == null) {
            if (startMonitorEnabled) {
                getAnalytics().logEvent(
                    "sp_cloudfunction_monitor_start",
                    ContextEventLoggerThird(cloudFunctionMonitor!!),
                )
            }
            // A cached polling id is resubmitted with empty task fields and that id as traceId, so
            // no new request is built.
            if (cachePollingMsgId != null) {
                val request = MtAigcRequest(
                    aigcResources = emptyArray(),
                    tokenType = resolvedToken,
                    taskType = "",
                    task = "",
                    aigcParams = "",
                )
                request.traceId = cachePollingMsgId
                addPixHeaders(request)
                activeTask.element = session.submitTask(
                    request,
                    cb,
                )
            } else {
                val request = buildRequest(resolvedToken, taskPath)
                // A null request ends the flow with an Error and returns before awaitClose, so no
                // task is cancelled and no monitor cancel is logged.
                if (request == null) {
                    trySend(CloudTaskEvent.Error(IllegalStateException("imageUrl is empty")))
                    close()
                    return
                }
                activeTask.element = session.submitImageTask(
                    request,
                    cb,
                )
            }
        } else {
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) cacheDownloadUrl branch" }
            // A cached URL skips submission entirely: it is sent, downloaded and delivered as
            // Output, and the function returns without reaching awaitClose.
            trySend(CloudTaskEvent.Result2(cacheDownloadUrl))
            val imageBytes = gateway.apiClient.downloadWithRetry(cacheDownloadUrl, downloadPath, "Gateway($flowLabel)")
            trySend(
                CloudTaskEvent.Output(
                    bytes = imageBytes,
                    mediaType = null,
                    localPreviewPath = null,
                ),
            )
            close()
            return
        }
    } catch (e: Exception) {
        // An exception here closes the channel but still falls through to awaitClose, whose block
        // then runs immediately.
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) emit Failure(ex) ${e.message}" }
        trySend(CloudTaskEvent.Error(e))
        close()
    }
    // The block runs when the channel closes or the collector cancels. monitorRequired already
    // implies a non-null cloudFunctionMonitor, which the !! relies on.
    awaitClose {
        if (
            monitorRequired &&
            !monitorTerminated.element
        ) {
            monitorTerminated.element = true
            getAnalytics().logEvent(
                "sp_cloudfunction_monitor_cancel",
                ContextEventLogger(cloudFunctionMonitor!!),
            )
        }
        // Cancels whichever task is current, which may be the one resubmitted after the app
        // returned to the foreground.
        activeTask.element?.cancel()
    }
}
