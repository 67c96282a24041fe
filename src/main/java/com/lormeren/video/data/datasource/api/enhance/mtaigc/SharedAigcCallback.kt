/*
 * Implements MtAigcCallback twice, turning SDK callbacks into CloudTaskEvent values on a producer
 * channel. SharedAigcCallback is built by runFlow and shares its Ref objects, so the task id, poll
 * count and once-only monitor flags persist across callbacks and across a resumed task. Status
 * callbacks record the task id and send Cancelled once with it. They then send Failed with the
 * running poll count and Running with progress and forecast time. Upload callbacks send Completed.
 * Results are handled in a coroutine launched on Dispatchers.IO that downloads or reports failure
 * and closes the channel; VideoSharedAigcCallback does the same for video, counting upload
 * progress in bytes and handling its result inline.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import analytics.getAnalytics
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLoggerFourth
import com.lormeren.video.analytics.ContextEventLoggerFifth
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import appcontext.AppContextHolder
import com.lormeren.video.analytics.ContextEventLoggerAlt
import com.lormeren.video.analytics.ErrorEventLogger
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.utils.AppForegroundTracker
import com.renvozo.library.mtaigc.MtAigcRequest
import java.util.concurrent.CancellationException

/**
 * 共享回调：
 * - onStart：仅 WhackyPlay 打日志 + [CloudTaskEvent.Idle]
 * - onStatusChanged：轮询进度，首次含 response id 时 [CloudTaskEvent.Cancelled]（任务 id）；每次轮询 [CloudTaskEvent.Failed]（轮询次数）+ [CloudTaskEvent.Running]（进度 + 预计时间）
 * - onProgress：文件上传进度（[CloudTaskEvent.Completed]）
 * - onResult：成功/失败 → [CloudTaskEvent.Result2]/[CloudTaskEvent.Output]/[CloudTaskEvent.Error]，并 [ProducerScope.close]
 */
/**
 * Combined onStart + onStatusChanged + onProgress + onResult aigc callback.
 * Accesses outer mutable state via the captured ObjectRef/IntRef/BooleanRef declared in [runFlow].
 */
internal class SharedAigcCallback(
    private val selfCallback: Ref.ObjectRef<MtAigcCallback?>,
    private val gateway: MtAigcEnhanceGateway,
    private val startMonitorEnabled: Boolean,
    private val progressMonitorSent: Ref.BooleanRef,
    private val cloudFunctionMonitor: CloudFunctionMonitorContext?,
    private val producer: ProducerScope<CloudTaskEvent>,
    private val flowLabel: String,
    private val taskIdRef: Ref.ObjectRef<String?>,
    private val startSent: Ref.BooleanRef,
    private val startMonitorSent: Ref.BooleanRef,
    private val progressCount: Ref.IntRef,
    private val activeTask: Ref.ObjectRef<AigcAsyncTask?>,
    private val session: MtAigcSession,
    private val resolvedToken: String,
    private val monitorActive: Boolean,
    private val monitorTerminated: Ref.BooleanRef,
    private val downloadPath: String?,
) : MtAigcCallback {

    /**
     * Registers this instance so onAigcComplete can resubmit a resumed task with the same
     * callback.
     */
    init {
        selfCallback.element = this
    }

    /**
     * Only WhackyPlay reacts to onStart; other flows send nothing here.
     */
    override fun onStart() {
        if (flowLabel == "WhackyPlay") {
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                "Gateway($flowLabel) MTAigc onStart push started"
            }
            producer.trySend(CloudTaskEvent.Idle())
        }
    }

    override fun onStatusChanged(statusResponse: AigcStatusResponse) {
        // A blank or missing id leaves the earlier value in taskIdRef, so a later resume uses the
        // last known id.
        val taskId = statusResponse.result?.id
        if (!taskId.isNullOrBlank()) {
            taskIdRef.element = taskId
        }
        // startSent makes Cancelled carry the task id exactly once, on the first status with a
        // non-blank id, even if later polls repeat that id.
        if (!startSent.element && !taskId.isNullOrBlank()) {
            startSent.element = true
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                "Gateway($flowLabel) emit Start out_id=$taskId"
            }
            producer.trySend(CloudTaskEvent.Cancelled(taskId!!))
        }
        // The start_success event follows the same once-only rule. It is logged only when
        // startMonitorEnabled, which runFlow sets for new submissions.
        if (startMonitorEnabled && !startMonitorSent.element && !taskId.isNullOrBlank()) {
            startMonitorSent.element = true
            getAnalytics().logEvent(
                "sp_cloudfunction_monitor_start_success",
                ContextEventLoggerFourth(cloudFunctionMonitor!!),
            )
        }
        // The count grows on every status callback, with or without an id, and is not reset on a
        // resumed task. For example, three polls before backgrounding and two after give
        // Failed(5).
        progressCount.element++
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
            "Gateway($flowLabel) polling count=${progressCount.element}"
        }
        producer.trySend(CloudTaskEvent.Failed(progressCount.element))
        val fc = statusResponse.positiveForecastTime()
        producer.trySend(CloudTaskEvent.Running(statusResponse.progress, fc))
    }

    override fun onProgress(fraction: Float) {
        // Scales the fraction to hundredths of a percent and clamps it. For example, 0.4567 gives
        // 4567, 1.2 gives 10000 and -0.1 gives 0.
        val progress = (fraction * 10_000).toLong().coerceIn(0L, 10_000L)
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) UploadingShort progress=$progress" }
        // The upload event is logged on the first progress callback only.
        if (startMonitorEnabled && !progressMonitorSent.element) {
            progressMonitorSent.element = true
            getAnalytics().logEvent(
                "sp_cloudfunction_monitor_upload",
                ContextEventLoggerFifth(cloudFunctionMonitor!!),
            )
        }
        // Completed pairs the scaled value with the fixed total of 10000.
        producer.trySend(CloudTaskEvent.Completed(progress, 10_000))
    }

    override fun onResult(response: MtAigcResponse) {
        // Result handling runs on IO and closes the channel itself
        producer.launch(Dispatchers.IO) {
            producer.onAigcComplete(
                response = response,
                taskIdRef = taskIdRef,
                gateway = gateway,
                activeTask = activeTask,
                session = session,
                resolvedToken = resolvedToken,
                selfCallback = selfCallback,
                flowLabel = flowLabel,
                monitorActive = monitorActive,
                monitorTerminated = monitorTerminated,
                cloudFunctionMonitor = cloudFunctionMonitor,
                downloadPath = downloadPath,
            )
        }
    }
}

/**
 * The same shared callback for [VideoMtaigcEnhanceGateway]: upload progress is counted in bytes of
 * the uploaded file, and onResult downloads the result itself.
 */
class VideoSharedAigcCallback(
    private val selfCallback: Ref.ObjectRef<MtAigcCallback?>,
    private val totalBytes: Long,
    private val gateway: VideoMtaigcEnhanceGateway,
    private val monitorActive: Boolean,
    private val uploadMonitorStarted: Ref.BooleanRef,
    private val cloudFunctionMonitor: CloudFunctionMonitorContext?,
    private val eventProducer: ProducerScope<CloudTaskEvent>,
    private val resolvedTaskId: Ref.ObjectRef<String?>,
    private val startedSent: Ref.BooleanRef,
    private val startMonitorSent: Ref.BooleanRef,
    private val pollCount: Ref.IntRef,
    private val launchScope: ProducerScope<CloudTaskEvent>,
    private val activeTask: Ref.ObjectRef<AigcAsyncTask?>,
    private val session: MtAigcSession,
    private val tokenType: String,
    private val completeMonitorActive: Boolean,
    private val monitorTerminated: Ref.BooleanRef,
    private val downloadPath: String?,
) : MtAigcCallback {

    init {
        // Lets the completion handler resubmit a task with this same callback.
        selfCallback.element = this
    }

    override fun onStart() {
        // no-op
    }

    /**
     * Uses the same id bookkeeping as SharedAigcCallback: non-blank ids update resolvedTaskId, and
     * the first one sends Cancelled once.
     */
    override fun onStatusChanged(statusResponse: AigcStatusResponse) {
        val taskId = statusResponse.result?.id
        if (!taskId.isNullOrBlank()) resolvedTaskId.element = taskId
        if (!startedSent.element && !taskId.isNullOrBlank()) {
            startedSent.element = true
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway onStatusChanged: poll start taskId=$taskId" }
            eventProducer.trySend(CloudTaskEvent.Cancelled(taskId))
        }
        // Here monitorActive gates the start_success and upload events, while
        // completeMonitorActive gates the completed and fail events in onResult.
        if (monitorActive && !startMonitorSent.element && !taskId.isNullOrBlank()) {
            startMonitorSent.element = true
            AppContextHolder.getAnalytics().logEvent(
                "sp_cloudfunction_monitor_start_success",
                ContextEventLoggerFourth(cloudFunctionMonitor!!),
            )
        }
        // pollCount rises on every status callback and carries over to a resumed task.
        pollCount.element += 1
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway onStatusChanged: poll count=${pollCount.element}" }
        eventProducer.trySend(CloudTaskEvent.Failed(pollCount.element))
        eventProducer.trySend(
            CloudTaskEvent.Running(
                progress = statusResponse.progress,
                forecastTimeSec = statusResponse.positiveForecastTime(),
            ),
        )
    }

    override fun onProgress(progress: Float) {
        // Converts the fraction to bytes; for example, 0.25 of 8000000 bytes gives 2000000. The
        // clamp keeps the result between 0 and totalBytes, and it throws if totalBytes is
        // negative.
        val rawUploaded = (progress.toDouble() * totalBytes).toLong()
        val uploaded = rawUploaded.coerceIn(0L, totalBytes)
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway onProgress: uploadedBytes=$uploaded totalBytes=$totalBytes" }
        // Logged once, on the first upload callback.
        if (monitorActive && !uploadMonitorStarted.element) {
            uploadMonitorStarted.element = true
            AppContextHolder.getAnalytics().logEvent(
                "sp_cloudfunction_monitor_upload",
                ContextEventLoggerFifth(cloudFunctionMonitor!!),
            )
        }
        eventProducer.trySend(CloudTaskEvent.Completed(uploadedBytes = uploaded, totalBytes = totalBytes))
    }

    override fun onResult(response: MtAigcResponse) {
        // The result is handled in a coroutine on launchScope using Dispatchers.IO, while events
        // and close go to eventProducer.
        launchScope.launch(Dispatchers.IO) {
            try {
                if (response.isSuccess) {
                    // monitorTerminated allows only one completed or fail event per run.
                    if (completeMonitorActive && !monitorTerminated.element) {
                        monitorTerminated.element = true
                        AppContextHolder.getAnalytics().logEvent(
                            "sp_cloudfunction_monitor_completed",
                            ContextEventLoggerAlt(cloudFunctionMonitor!!),
                        )
                    }
                    // A null or blank URL ends the run with an Error and closes the channel
                    // without downloading.
                    val resultUrl = gateway.resolveResultUrl(response)
                    if (resultUrl.isNullOrBlank()) {
                        gateway.logger.error("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "MTAigc AI Repair success but no result url: raw=${response.rawResult}" }
                        eventProducer.trySend(CloudTaskEvent.Error(IllegalStateException("MTAigc AI Repair: empty result url")))
                        eventProducer.close()
                        return@launch
                    }
                    gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway(AI Repair) emit DownloadStart" }
                    // Unlike onAigcComplete, this path sends DownloadStart rather than Result2
                    // before downloading.
                    eventProducer.trySend(CloudTaskEvent.DownloadStart(resultUrl))
                    val output = gateway.downloader.downloadWithRetry(resultUrl, downloadPath, "Gateway(AI Repair)")
                    gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway(AI Repair) emit Success bytes=${output.size}" }
                    // Output carries only the bytes; the media type and preview path are null.
                    eventProducer.trySend(CloudTaskEvent.Output(output, null, null))
                    eventProducer.close()
                    return@launch
                }

                // A null error throws here, and the catch below reports it as an Error.
                val error = response.error!!
                val taskId = resolvedTaskId.element
                val code = error.errorCode
                val extCode = error.extCode
                // Polling failed while in background: wait for foreground and resume the same task.
                if ((code == -6 || code == -7) && !taskId.isNullOrBlank() && !AppForegroundTracker.isForegroundNow()) {
                    gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) {
                        "Gateway(AI Repair) poll failed in background code=${error.errorCode}, await foreground taskId=$taskId"
                    }
                    // Suspends until the app is in the foreground; cancellation during the wait is
                    // rethrown by the catch.
                    AppForegroundTracker.awaitForeground()
                    // Empty task fields with traceId set to the known id target the existing task
                    // rather than starting a new upload.
                    val resumeRequest = MtAigcRequest(emptyArray(), tokenType, "", "", "")
                    resumeRequest.traceId = taskId
                    resumeRequest.addPixHeaders()
                    // If no callback is registered, the exception thrown here is caught below and
                    // sent as an Error.
                    val self = selfCallback.element
                        ?: throw UninitializedPropertyAccessException("lateinit property selfCallback has not been initialized")
                    // The resumed task replaces activeTask, and the channel stays open for its
                    // results.
                    activeTask.element = session.submitTask(resumeRequest, self)
                    return@launch
                }

                // For example, code -6 with extCode 1234 reports 1234 and counts as issues, while
                // code -5 with extCode 0 reports -5 and counts as network.
                val actualErrorCode = if (extCode != 0) extCode else code
                val errorMessage = error.serverMsg ?: error.errorMsg ?: "MTAigc AI Repair failed"
                gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway(AI Repair) emit Failure code=$actualErrorCode msg=$errorMessage" }
                if (completeMonitorActive && !monitorTerminated.element) {
                    monitorTerminated.element = true
                    // Codes -100 and -7 always count as issues; -6 and -5 count as issues only
                    // when extCode is non-zero.
                    val failReason =
                        if (code == -100 || code == -7 || ((code == -6 || code == -5) && extCode != 0)) "issues" else "network"
                    AppContextHolder.getAnalytics().logEvent(
                        "sp_cloudfunction_monitor_fail",
                        ErrorEventLogger(cloudFunctionMonitor!!, failReason, extCode),
                    )
                }
                eventProducer.trySend(CloudTaskEvent.Error(EnhanceException(errorMessage, actualErrorCode)))
                eventProducer.close()
            } catch (ex: Exception) {
                // Coroutine cancellation is rethrown rather than sent as an Error.
                if (ex is CancellationException) throw ex
                gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.ALWAYS) { "Gateway(AI Repair) emit Failure ex=${ex.message}" }
                eventProducer.trySend(CloudTaskEvent.Error(ex))
                eventProducer.close()
            }
        }
    }
}
