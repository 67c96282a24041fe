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
    private val gateway: ImageMtaigcEnhanceGateway,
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
    private val downloadPath: String,
) : MtAigcCallback {

    /**
     * Publishing this instance lets onAigcComplete resubmit with the same callback after waiting
     * for the foreground.
     */
    init {
        selfCallback.element = this
    }

    override fun onStart() {
        if (flowLabel == "WhackyPlay") {
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                "Gateway($flowLabel) MTAigc onStart push started"
            }
            producer.trySend(CloudTaskEvent.Idle())
        }
    }

    override fun onStatusChanged(statusResponse: AigcStatusResponse) {
        // Only a non-blank id is stored, so a status without one never clears a known id such as
        // the cached polling id.
        val taskId = statusResponse.result?.id
        if (!taskId.isNullOrBlank()) {
            taskIdRef.element = taskId
        }
        // The task id is sent once, on the first status that carries one, as a Cancelled event.
        if (!startSent.element && !taskId.isNullOrBlank()) {
            startSent.element = true
            gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
                "Gateway($flowLabel) emit Start out_id=$taskId"
            }
            producer.trySend(CloudTaskEvent.Cancelled(taskId!!))
        }
        // startMonitorEnabled implies a non-null monitor context, so the !! holds; this is logged
        // at most once.
        if (startMonitorEnabled && !startMonitorSent.element && !taskId.isNullOrBlank()) {
            startMonitorSent.element = true
            getAnalytics().logEvent(
                "sp_cloudfunction_monitor_start_success",
                ContextEventLoggerFourth(cloudFunctionMonitor!!),
            )
        }
        // Every status callback counts, with or without an id; the running count is sent as
        // Failed.
        progressCount.element++
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) {
            "Gateway($flowLabel) polling count=${progressCount.element}"
        }
        producer.trySend(CloudTaskEvent.Failed(progressCount.element))
        val fc = statusResponse.positiveForecastTime()
        producer.trySend(CloudTaskEvent.Running(statusResponse.progress, fc))
    }

    override fun onProgress(fraction: Float) {
        // The fraction is scaled to 0..10000 and clamped. For example, 0.4567 gives 4567 and 1.2
        // gives 10000.
        val progress = (fraction * 10_000).toLong().coerceIn(0L, 10_000L)
        gateway.logger.debug("AIGC_ENHANCE", Logger.Loggable.Defaults.ALWAYS) { "Gateway($flowLabel) UploadingShort progress=$progress" }
        // The upload monitor event is logged at most once per flow.
        if (startMonitorEnabled && !progressMonitorSent.element) {
            progressMonitorSent.element = true
            getAnalytics().logEvent(
                "sp_cloudfunction_monitor_upload",
                ContextEventLoggerFifth(cloudFunctionMonitor!!),
            )
        }
        producer.trySend(CloudTaskEvent.Completed(progress, 10_000))
    }

    override fun onResult(response: MtAigcResponse) {
        // Result handling runs on IO and closes the channel itself
        producer.launch(Dispatchers.IO) {
            // onAigcComplete suspends for the download and the foreground wait, so it cannot run
            // inside this non-suspending callback.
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
