/*
 * Runs one AIGC task inside a channel-producing coroutine and turns the library's callback events
 * into a stream of parse results. A fresh run builds resources from the request's videos, wraps
 * them with the supplied request builder and submits an image task. A resume run submits a status
 * query for an existing task id. The callback shares mutable locals with the enclosing function:
 * the last stage, whether the task id was sent, the latest task id, the submitted request and
 * one-shot monitor flags. The channel ends after a parsed result, a failure or cancellation by the
 * collector, and awaitClose then cancels whatever task is active.
 */
package com.lormeren.video.business.ralmevel

import app.cylaro.MtAigcInitializer
import appcontext.AppContextHolder
import logging.LoggerProvider
import tracking.analytics
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLogger
import com.lormeren.video.analytics.ContextEventLoggerAlt
import com.lormeren.video.analytics.ContextEventLoggerFifth
import com.lormeren.video.analytics.ContextEventLoggerFourth
import com.lormeren.video.analytics.ContextEventLoggerThird
import com.lormeren.video.analytics.ErrorEventLogger
import com.lormeren.video.analytics.OutOfScopeEventLogger
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.utils.AppForegroundTracker
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.renvozo.library.mtaigc.resource.AigcResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Builds the short log text for one plan from its video index and clip count, for example
 * "videoIndex=0, clips=3".
 */
fun describeClipPlan(plan: RalmeVelClipPlan): CharSequence =
    "videoIndex=${plan.videoIndex}, clips=${plan.clips.size}"

/**
 * Sends Stage, TaskIdReceived and ParsedResult values into the producer channel. It closes the
 * channel with no cause after a parsed result and with an exception on failure, and suspends in
 * awaitClose until then. resumeTaskId picks the branch; buildRequest is called only on the fresh
 * branch.
 */
internal suspend fun ProducerScope<RalmeVelParseResult>.runFlowLambda(
    resumeTaskId: String?,
    cloudFunctionMonitor: CloudFunctionMonitorContext?,
    session: MtAigcSession,
    request: RalmeVelTaskRequest,
    buildRequest: (Array<AigcResource>) -> MtAigcRequest,
    gateway: RalmeVelMtaigcGateway,
) {
    // Initializes the library with the application context before any session call is made.
    val context =AppContextHolder.getContext()
    MtAigcInitializer.initialize(context)
    LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway startTask draftId=${request.draftId}, videos=${request.videos.size}, userInputLength=${request.userInput.length}, resume=${resumeTaskId != null}" }

    // Holds the latest submitted task so awaitClose can cancel it; a background poll retry
    // replaces it.
    var activeTask: AigcAsyncTask? = null
    var taskIdEmitted = false
    var monitorTerminated = false
    var monitorUploadReported = false
    var monitorStartReported = false
    // Gates only the start, upload and start-success monitor events, which are sent for a fresh
    // run with a monitor. The completed, fail and cancel events need only a non-null monitor.
    val monitorResumeAi = cloudFunctionMonitor != null && resumeTaskId == null
    // Starts as null, so the first emitStage call always sends.
    var currentStatus: RalmeVelTaskStatus? = null
    // Starts as the resume id and is overwritten by every non-blank id from status updates, so a
    // retry after a background failure can query the task even on a fresh run.
    var resolvedTaskId: String? = resumeTaskId
    // Set to the request last handed to the session; when parsing fails it gives the cache key
    // whose cached response is evicted.
    var submittedRequest: MtAigcRequest? = null
    // Assigned in the callback's init block, before any submit. Inside the coroutine launched from
    // onResult, `this` is the coroutine scope, so the callback is reached through this variable
    // instead.
    lateinit var selfCallback: MtAigcCallback

    // Drops repeats. Repeated onProgress calls yield one Uploading stage, and Uploading,
    // AiAnalyzing, AiAnalyzing sends two stages. trySend does not suspend and its result is
    // ignored, so a value sent to a closed channel is simply dropped.
    fun emitStage(status: RalmeVelTaskStatus) {
        if (currentStatus == status) return
        LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway emitStage status=$status" }
        currentStatus = status
        trySend(RalmeVelParseResult.Stage(status))
    }

    val callback = object : MtAigcCallback {
        init {
            // Kept so the callback can resubmit itself after waiting for the foreground
            selfCallback = this
        }

        override fun onStart() {
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway onAigcStart" }
            emitStage(RalmeVelTaskStatus.AiAnalyzing)
        }

        override fun onStatusChanged(statusResponse: AigcStatusResponse) {
            // A null result or a blank id leaves resolvedTaskId and both flags unchanged.
            val taskId = statusResponse.result?.id
            if (!taskId.isNullOrBlank()) resolvedTaskId = taskId
            // Only the first non-blank id is sent; later ids still update resolvedTaskId.
            if (!taskIdEmitted && !taskId.isNullOrBlank()) {
                taskIdEmitted = true
                LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway emitTaskId=$taskId" }
                trySend(RalmeVelParseResult.TaskIdReceived(taskId))
            }
            // Reported once, on the first status update that carries an id.
            if (monitorResumeAi && !monitorStartReported && !taskId.isNullOrBlank()) {
                monitorStartReported = true
                analytics().logEvent(
                    "sp_cloudfunction_monitor_start_success",
                    ContextEventLoggerFourth(cloudFunctionMonitor!!),
                )
            }
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway onStatusChanged $statusResponse" }
        }

        // Every call logs, but the upload monitor event is sent at most once and emitStage filters
        // repeated Uploading stages.
        override fun onProgress(progress: Float) {
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway onResUpload progress=$progress" }
            // Upload start is reported once per fresh task
            if (monitorResumeAi && !monitorUploadReported) {
                monitorUploadReported = true
                analytics().logEvent(
                    "sp_cloudfunction_monitor_upload",
                    ContextEventLoggerFifth(cloudFunctionMonitor!!),
                )
            }
            emitStage(RalmeVelTaskStatus.Uploading)
        }

        // A non-null raw result moves the stage to AiAnalyzing. The rest runs on the IO dispatcher
        // in a child of the producer scope, so the callback returns before parsing, resubmitting
        // or the foreground wait.
        override fun onResult(response: MtAigcResponse) {
            if (response.rawResult != null) {
                emitStage(RalmeVelTaskStatus.AiAnalyzing)
            }
            launch(Dispatchers.IO) {
                LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway onAigcComplete success=${response.isSuccess}, ${gateway.progressOfRawResult(response)}" }
                if (response.isSuccess) {
                    // Maps the response against the request's videos. Only RalmeVelTaskException
                    // is caught here; any other exception escapes the launched coroutine.
                    val plans = try {
                        gateway.requestMapper.parseClipPlans(
                            response = response,
                            videos = request.videos,
                        )
                    } catch (error: RalmeVelTaskException) {
                        LoggerProvider.getLogger().error("AIGC_ENHANCE")   { "RalmeVelGateway parse failed errorCode=${error.errorCode}, ${error.extCode}" }
                        if (cloudFunctionMonitor != null && !monitorTerminated) {
                            monitorTerminated = true
                            analytics().logEvent(
                                "sp_cloudfunction_monitor_fail",
                                OutOfScopeEventLogger(cloudFunctionMonitor, error.extCode),
                            )
                        }
                        // Drop the cached response of the submitted request so it is not reused
                        submittedRequest?.let { req ->
                            val responseCache = session.taskManager.responseCache
                            // Under the cache's lock, removes the entry stored under the request's
                            // cache key, then the first task-id entry whose value equals that
                            // removed response.
                            synchronized(responseCache) {
                                val removed = responseCache.responsesByCacheKey.remove(req.cacheKey)
                                val iterator = responseCache.responsesByTaskId.entries.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().value == removed) {
                                        iterator.remove()
                                        break
                                    }
                                }
                            }
                        }
                        // Ends the flow with the parse exception; the return skips the success
                        // path below.
                        close(error)
                        return@launch
                    }
                    // Success is a terminal state; monitorTerminated keeps it exclusive with fail/cancel
                    if (cloudFunctionMonitor != null && !monitorTerminated) {
                        monitorTerminated = true
                        analytics().logEvent(
                            "sp_cloudfunction_monitor_completed",
                            ContextEventLoggerAlt(cloudFunctionMonitor),
                        )
                    }
                    LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway parsed plans=${plans.size}, detail=${plans.joinToString { plan ->  describeClipPlan(plan) }}" }
                    // The plans are sent before close, so the collector receives them ahead of
                    // completion.
                    trySend(RalmeVelParseResult.ParsedResult(plans = plans))
                    close()
                } else {
                    // A failed response must carry an error; otherwise `!!` throws inside the
                    // coroutine.
                    val error = response.error!!
                    val aigcCode = error.errorCode
                    val extCode = error.extCode
                    // Captures the latest task id at the moment of failure for the retry check
                    // below.
                    val resumeTaskIdSnapshot = resolvedTaskId
                    // Polling failed in the background: wait for the foreground and query the same task again
                    if (aigcCode in (-7 .. -6) && !resumeTaskIdSnapshot.isNullOrBlank() && !AppForegroundTracker.isForegroundNow()) {
                        LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway poll failed in background code=$aigcCode, await foreground taskId=$resumeTaskIdSnapshot" }
                        AppForegroundTracker.awaitForeground()
                        // Same shape as the resume query: no resources, the task id as traceId,
                        // and the pix headers added.
                        val request = MtAigcRequest(
                            emptyArray(),
                            "fast_clip",
                            "",
                            "",
                            ""
                        ).apply {
                            this.traceId = resumeTaskIdSnapshot
                            addPixHeaders()
                        }
                        submittedRequest = request
                        // Replacing activeTask means awaitClose cancels the new query, not the
                        // failed one.
                        activeTask = session.submitTask(request, selfCallback)
                        return@launch
                    }
                    // Maps the library code to the code carried by RalmeVelTaskException. For
                    // example, -5 becomes -2005 when extCode is present and -2003 when it is null.
                    // Any unlisted code, such as -1, becomes -2007.
                    val errorCode = when (aigcCode) {
                        -7 -> -2002
                        -6 -> -2005
                        -5 -> if (extCode != null) -2005 else -2003
                        -4, -2 -> -2003
                        -3 -> -2004
                        -100 -> -2006
                        else -> -2007
                    }
                    LoggerProvider.getLogger().error("AIGC_ENHANCE")   {
                        buildString {
                            append("RalmeVelGateway onAigcComplete failure aigcCode=")
                            append(aigcCode)
                            append(" ralmeVelCode=")
                            append(errorCode)
                            append(", serverMsg=")
                            append(error.serverMsg)
                            append(", errorMsg=")
                            append(error.errorMsg)
                            append(", ")
                            append(gateway.progressOfRawResult(response))
                        }
                    }
                    // Cancelled/unknown, or shutdown with an ext code, count as "issues"; the rest as "network"
                    if (cloudFunctionMonitor != null && !monitorTerminated) {
                        monitorTerminated = true
                        // hasExtCode treats 0 like null. So -6 with extCode 0 is "network", -6
                        // with extCode 12 is "issues", and -100 or -7 are always "issues".
                        val failExtCode = error.extCode
                        val hasExtCode = failExtCode != null && failExtCode != 0
                        val stage = if (aigcCode == -100 || aigcCode == -7 ||
                            ((aigcCode == -6 || aigcCode == -5) && hasExtCode)
                        ) "issues" else "network"
                        analytics().logEvent(
                            "sp_cloudfunction_monitor_fail",
                            ErrorEventLogger(cloudFunctionMonitor, stage, failExtCode),
                        )
                    }
                    // Ends the flow with the mapped code, keeping the library's ext code and tips.
                    close(
                        RalmeVelTaskException(
                            errorCode = errorCode,
                            extCode = error.extCode,
                            tips = error.tips,
                        ),
                    )
                }
            }
        }
    }

    // Failures while logging the start event or submitting close the channel instead of escaping,
    // so execution still reaches awaitClose.
    try {
        if (monitorResumeAi) {
            analytics().logEvent(
                "sp_cloudfunction_monitor_start",
                ContextEventLoggerThird(cloudFunctionMonitor!!),
            )
        }

        if (resumeTaskId != null) {
            // Resuming an existing task: compression and upload are skipped, only its status is queried
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway >>> resume branch draftId=${request.draftId}, resumeTaskId=$resumeTaskId (skip compress/upload)" }
            // The resume branch starts at AiAnalyzing; no Compressing stage is sent, and Uploading
            // appears only if the library reports progress.
            emitStage(RalmeVelTaskStatus.AiAnalyzing)
            val queryRequest = MtAigcRequest(
                emptyArray(),
                "fast_clip",
                "",
                "",
                ""
            ).apply {
                this.traceId = resumeTaskId
                addPixHeaders()
            }
            val statusResource = queryRequest
            submittedRequest = statusResource
            // Submits through submitTask, unlike the fresh branch, which uses submitImageTask.
            activeTask = session.submitTask(statusResource, callback)
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway queryStatus dispatched activeTask=${activeTask != null}" }
        } else {
            LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway >>> fresh branch draftId=${request.draftId} (compress+upload+execute)" }
            // Compressing is sent before the resources are built from the videos with the
            // gateway's retry policy.
            emitStage(RalmeVelTaskStatus.Compressing)
            try {
                // Builds one resource per video, in order. If any of them throws, the inner catch
                // closes the channel and no task is submitted.
                val resources = request.videos.map { video ->
                    gateway.createUriResource(video, gateway.retryPolicy)
                }.toTypedArray<AigcResource>()
                LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway executeImageTask resources=${resources.size}" }
                val statusRequest = buildRequest(resources)
                submittedRequest = statusRequest
                activeTask = session.submitImageTask(statusRequest, callback)
            } catch (error: Exception) {
                LoggerProvider.getLogger().error("AIGC_ENHANCE")   { "RalmeVelGateway compression/startTask exception: ${error.stackTraceToString()}" }
                // Failures while building resources or submitting the task are handled here and
                // never reach the outer catch.
                close(error)
            }
        }
    } catch (error: Exception) {
        LoggerProvider.getLogger().error("AIGC_ENHANCE")   { "RalmeVelGateway startTask exception: ${error.stackTraceToString()}" }
        close(error)
    }

    // Runs once, whether the channel was closed by any path or the collector cancelled. It calls
    // cancel on the active task even after a normal completion or failure.
    awaitClose {
        LoggerProvider.getLogger().debug("AIGC_ENHANCE")   { "RalmeVelGateway awaitClose cancel activeTask=${activeTask != null}" }
        // Reported as cancelled only if no terminal event was sent before
        if (cloudFunctionMonitor != null && !monitorTerminated) {
            monitorTerminated = true
            analytics().logEvent(
                "sp_cloudfunction_monitor_cancel",
                ContextEventLogger(cloudFunctionMonitor),
            )
        }
        activeTask?.cancel()
    }
}
