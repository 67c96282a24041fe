/*
 * Turns the final MTAigc response of a runFlow task into terminal events on the producer channel.
 * On success it resolves the result URL, sends Result2 with it, downloads the bytes and sends
 * Output. On failure it sends an Error built from the response's error codes. Both paths log at
 * most one monitor outcome, guarded by the shared monitorTerminated flag, so runFlow's awaitClose
 * does not also log a cancel. One failure case instead suspends until the app is in the foreground
 * and resubmits polling for the same task id, which leaves the channel open.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import analytics.getAnalytics
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLoggerAlt
import com.lormeren.video.analytics.ErrorEventLogger
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.utils.AppForegroundTracker
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.MtAigcSession
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.channels.ProducerScope
import kotlin.jvm.internal.Ref
import java.util.concurrent.CancellationException

/** MTAigc 轮询结束：成功时回调 URL、下载并发 [CloudTaskEvent.Output]（WhackyPlay 带磁盘预览路径） */
internal suspend fun ProducerScope<CloudTaskEvent>.onAigcComplete(
    response: MtAigcResponse,
    taskIdRef: Ref.ObjectRef<String?>,
    gateway: MtAigcEnhanceGateway,
    activeTask: Ref.ObjectRef<AigcAsyncTask?>,
    session: MtAigcSession,
    resolvedToken: String,
    selfCallback: Ref.ObjectRef<MtAigcCallback?>,
    flowLabel: String,
    monitorActive: Boolean,
    monitorTerminated: Ref.BooleanRef,
    cloudFunctionMonitor: CloudFunctionMonitorContext?,
    downloadPath: String?,
) {
    // Any exception from URL extraction, download or resubmission is turned into an Error event by
    // the catch below.
    try {
        if (response.isSuccess) {
            // runFlow only passes a true monitorActive when cloudFunctionMonitor is non-null, and
            // the !! below relies on that. The flag makes the completed event fire at most once.
            if (monitorActive && !monitorTerminated.element) {
                monitorTerminated.element = true
                getAnalytics().logEvent(
                    "sp_cloudfunction_monitor_completed",
                    ContextEventLoggerAlt(cloudFunctionMonitor!!),
                )
            }
            val result = gateway.extractResultUrl(response)
            // A success without a usable URL is still treated as a failure: the channel gets an
            // Error and is closed, and no download is attempted.
            if (result.isNullOrBlank()) {
                gateway.logger.error(
                    "AIGC_ENHANCE",
                    Logger.Loggable.Defaults.ALWAYS,
                ) { "MTAigc $flowLabel success but no result url: raw=${response.rawResult}" }
                trySend(CloudTaskEvent.Error(IllegalStateException("MTAigc $flowLabel: empty result url")))
                close()
                return
            }
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) emit DownloadStart" }
            // The URL is sent before downloading, so collectors receive it even if the download
            // then throws.
            trySend(CloudTaskEvent.Result2(result))
            // Only the WhackyPlay flow infers a media type; every other flow treats the result as
            // an image.
            val isWhacky = flowLabel == "WhackyPlay"
            val mediaType = if (isWhacky) {
                gateway.detectMediaType(response, result)
            } else {
                MediaType.IMAGE
            }
            // For a WhackyPlay video, the given path is kept only if it already looks like a video
            // file. Otherwise a video cache path tagged _whacky replaces it.
            val actualDownloadPath = if (isWhacky && mediaType == MediaType.VIDEO) {
                if (PathUtils.looksLikeVideoFile(downloadPath)) downloadPath else PathUtils.getVideoCachePath("_whacky")
            } else {
                downloadPath
            }
            // Any exception thrown by the download reaches the catch below and becomes an Error
            // event.
            val imageBytes = gateway.apiClient.downloadWithRetry(result, actualDownloadPath, "Gateway($flowLabel)")
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) emit Success bytes=${imageBytes.size} inferred=$mediaType disk=$actualDownloadPath" }
            // Only WhackyPlay passes the media type and disk path along; other flows send the
            // bytes alone, with both fields null.
            if (isWhacky) {
                trySend(
                    CloudTaskEvent.Output(
                        bytes = imageBytes,
                        mediaType = mediaType,
                        localPreviewPath = actualDownloadPath,
                    ),
                )
            } else {
                trySend(
                    CloudTaskEvent.Output(
                        bytes = imageBytes,
                        mediaType = null,
                        localPreviewPath = null,
                    ),
                )
            }
            // Closing the channel ends runFlow's awaitClose, which then runs its cleanup block.
            close()
        } else {
            // A non-success response is expected to carry an error. If it is null, the
            // NullPointerException is caught below and sent as an Error.
            val error = response.error!!
            val taskId = taskIdRef.element
            // Codes -6 and -7, with a known task id while the app is in the background, are
            // treated as an interrupted poll rather than a failure.
            if ((error.errorCode == -6 || error.errorCode == -7) &&
                !taskId.isNullOrBlank() &&
                !AppForegroundTracker.isForegroundNow()
            ) {
                gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                    "Gateway($flowLabel) poll failed in background code=${error.errorCode}, await foreground taskId=$taskId"
                }
                // Suspends this IO coroutine until the app returns to the foreground.
                AppForegroundTracker.awaitForeground()
                // Re-attach polling to the existing task by its id
                val newRequest = MtAigcRequest(
                    aigcResources = emptyArray(),
                    tokenType = resolvedToken,
                    taskType = "",
                    task = "",
                    aigcParams = "",
                )
                // Using the existing task id as traceId with empty task fields follows the same
                // pattern runFlow uses for cachePollingMsgId.
                newRequest.traceId = taskId
                addPixHeaders(newRequest)
                // Replacing activeTask means awaitClose cancels the resumed task, and reusing
                // selfCallback routes its results back through this function. Returning without
                // close keeps the channel open.
                activeTask.element = session.submitTask(
                    newRequest,
                    selfCallback.element!!,
                )
                return
            }
            // A non-zero extCode takes precedence. For example, errorCode -6 with extCode 1234
            // reports 1234, while errorCode -5 with extCode 0 reports -5.
            val code = error.extCode.takeIf { it != 0 } ?: error.errorCode
            // Prefers the server message, then the SDK message, then a generic label that includes
            // the flow name.
            val msg = error.serverMsg ?: error.errorMsg ?: "MTAigc $flowLabel failed"
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                "Gateway($flowLabel) emit Failure code=$code msg=$msg"
            }
            if (monitorActive && !monitorTerminated.element) {
                monitorTerminated.element = true
                // For example, errorCode -6 with extCode 1234 counts as issues, and errorCode -5
                // with extCode 0 counts as network.
                val failEventCategory = if (
                    error.errorCode == -100 ||
                    error.errorCode == -7 ||
                    ((error.errorCode == -6 || error.errorCode == -5) && error.extCode != 0)
                ) {
                    "issues"
                } else {
                    "network"
                }
                getAnalytics().logEvent(
                    "sp_cloudfunction_monitor_fail",
                    ErrorEventLogger(cloudFunctionMonitor!!, failEventCategory, error.extCode),
                )
            }
            trySend(CloudTaskEvent.Error(EnhanceException(msg, code)))
            close()
        }
    } catch (e: Exception) {
        // Coroutine cancellation is rethrown so it is not reported as a task error.
        if (e is CancellationException) throw e
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) emit Failure ex=${e.message}" }
        trySend(CloudTaskEvent.Error(e))
        close()
    }
}
