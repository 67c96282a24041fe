package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.analytics.ContextEventLoggerFifth
import com.lormeren.video.analytics.ContextEventLoggerFourth
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.aigc.AigcAsyncTask
import com.renvozo.library.mtaigc.aigc.AigcStatusResponse
import com.nordadex.konnect.logger.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import analytics.getAnalytics

internal class SharedAigcCallback(
    private val selfRef: Ref.ObjectRef<MtAigcCallback>,
    private val durationMs: Long,
    private val gateway: VideoMtaigcEnhanceGateway,
    private val monitorEnabled: Boolean,
    private val uploadMonitorSent: Ref.BooleanRef,
    private val monitorContext: CloudFunctionMonitorContext?,
    private val producerScope: ProducerScope<CloudTaskEvent>,
    private val taskIdRef: Ref.ObjectRef<String?>,
    private val startReported: Ref.BooleanRef,
    private val startMonitorSent: Ref.BooleanRef,
    private val pollingCount: Ref.IntRef,
    private val completionScope: ProducerScope<CloudTaskEvent>,
    private val taskRef: Ref.ObjectRef<AigcAsyncTask?>,
    private val session: MtAigcSession,
    private val requestKey: String,
    private val retryEnabled: Boolean,
    private val completed: Ref.BooleanRef,
    private val resultName: String,
) : MtAigcCallback {

    init {
        // Publishes this instance through selfRef, which is also handed to OnAigcComplete, so the
        // completion step can refer to the callback that is running.
        selfRef.element = this
    }

    override fun onStatusChanged(result: AigcStatusResponse) {
        val taskId = result.result?.id
        // A missing or blank id leaves the last known task id in place.
        if (!taskId.isNullOrBlank()) {
            taskIdRef.element = taskId
        }

        // Shared flags make the start log and start monitor fire at most once, and only after a
        // non-blank id arrives.
        if (!startReported.element && !taskId.isNullOrBlank()) {
            startReported.element = true
            gateway.logger.debug(
                "AIGC_ENHANCE",
                Logger.Loggable.Defaults.ALWAYS
            ) {
                "sp_ai_enhance_start requestId=$taskId"
            }
            producerScope.trySend(CloudTaskEvent.Cancelled(taskId))
        }

        // monitorContext must be non-null whenever monitorEnabled is true, or the !! below throws.
        if (monitorEnabled && !startMonitorSent.element && !taskId.isNullOrBlank()) {
            startMonitorSent.element = true
            getAnalytics().track(
                "sp_cloudfunction_monitor_start_success",
                ContextEventLoggerFourth(monitorContext!!)
            )
        }

        // Counts every status update; the first one gives 1.
        val pollingIndex = ++pollingCount.element
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
            "sp_ai_enhance_check pollingCount=$pollingIndex"
        }
        // trySend never suspends; if the channel is full or closed, the event is dropped.
        producerScope.trySend(CloudTaskEvent.Failed(pollingIndex))
        producerScope.trySend(
            CloudTaskEvent.Running(
                progress = result.progress,
                forecastTimeSec = forecastTimeOf(result),
            )
        )
    }

    override fun onProgress(progress: Float) {
        // progress is scaled as a fraction of durationMs and clamped, so with 8000 ms, 0.25 gives
        // 2000 and 1.3 gives 8000.
        val consumedMs = (progress.toDouble() * durationMs).toLong().coerceIn(0, durationMs)
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
            "[upload_file] $consumedMs/$durationMs"
        }
        if (monitorEnabled && !uploadMonitorSent.element) {
            uploadMonitorSent.element = true
            getAnalytics().track(
                "sp_cloudfunction_monitor_upload",
                ContextEventLoggerFifth(monitorContext!!)
            )
        }
        producerScope.trySend(
            CloudTaskEvent.Completed(
                consumedMs = consumedMs,
                totalMs = durationMs,
            )
        )
    }

    override fun onResult(result: MtAigcResponse) {
        // Completion work runs on IO, so this callback returns without waiting for it.
        completionScope.launch(Dispatchers.IO) {
            OnAigcComplete(
                result, taskIdRef, gateway, taskRef, session, requestKey,
                selfRef, retryEnabled, completed, monitorContext, producerScope, resultName
            ).invoke()
        }
    }

    override fun onStart() {}
}
