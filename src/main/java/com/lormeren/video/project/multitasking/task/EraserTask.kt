/*
 * Runs one video-eraser job as a cloud task and turns the gateway's event stream into
 * MultiTaskResult updates. execute checks the bean's parameters, picks a cloud function code and a
 * monitor target from the tab, then launches gateway.runFlow on the IO dispatcher. It uses the
 * mask-image flow when mask paths exist and the automatic flow otherwise. Each collected event
 * becomes a result and, where relevant, a value on one 0..98 progress scale that updateProgress
 * keeps from going down. cancel stops the local job and asks the gateway to cancel the remote task
 * by the id that the Cancelled handler stores on the params.
 */
package com.lormeren.video.project.multitasking.task

import android.net.Uri
import cloudtask.CloudTaskEvent
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.data.datasource.api.enhance.mtaigc.TrueSupplier
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveRequestBuilder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRequestBuilder
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.makeDirs
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import appcontext.AppContextHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logger
import app.media.task.BaseTask

class EraserTask(
    private val gateway: VideoRemoveMtaigcGateway
) : Task() {

    /**
     * Coroutine of the current run; execute replaces it and cancel stops it.
     */
    private var job: Job? = null

    /**
     * Highest progress emitted so far, seeded from status in execute; updateProgress never emits a
     * value below it.
     */
    @JvmField
    internal var progress2: Int = 0

    /**
     * Installed in the launched job's context; exceptions it handles go to ErrorReporter, which
     * logs them and emits a Failure.
     */
    private val errorHandler = ExceptionHandlerElement(ErrorReporter(this))

    override suspend fun cancel(bean: BaseTask) {
        // The local job is stopped first, even when the bean turns out to have no remote id to
        // cancel.
        job?.cancel()
        val t = bean as? EraserTaskBean ?: return
        val params = t.requestParams
        // A blank aigcTaskId counts as missing and falls back to taskCache.pollingMsgId.
        val aigcTaskId = params?.aigcTaskId.takeIf { !it.isNullOrBlank() } ?: t.taskCache.pollingMsgId ?: return
        AppContextHolder.logger.info("MultiTaskRepository") {
            "EraserTask cancel aigcTaskId=$aigcTaskId"
        }
        // The remote cancel call runs on the IO dispatcher, and cancel suspends until it returns.
        withContext(Dispatchers.IO) {
            VideoRemoveMtaigcGateway.cancelTask(aigcTaskId)
        }
    }

    override fun execute(scope: CoroutineScope) {
        // Only one run at a time: a still-active job from an earlier execute is cancelled before a
        // new one starts.
        if (job?.isActive == true) {
            job?.cancel()
        }
        // A missing bean, params, media message, source path or download path makes execute return
        // without launching or emitting anything.
        val t = taskBean as? EraserTaskBean ?: return
        val params = t.requestParams ?: return
        val msg = t.mediaMsg ?: return
        val input = msg.sourcePath ?: return
        // params.downloadPath wins over the media message's path, and its directory is created
        // before the flow writes there.
        val path = params.downloadPath ?: msg.downloadPath ?: return
        File(path).makeDirs()
        // A resumed task starts from its stored status, clamped to 0..98, so later progress cannot
        // fall below it.
        progress2 = status.coerceIn(0, 98)
        AppContextHolder.logger.info("MultiTaskRepository") {
            "EraserTask run tab=${params.tab} aigcTaskId=${params.aigcTaskId} taskId=${t.taskCache.pollingMsgId} progress=$status"
        }
        job = scope.launch(Dispatchers.IO + errorHandler) {
            val inputUri = Uri.parse(params.inputVideoUri ?: input)
            // A null tab selects the general eraser. People throws, so that tab ends the job with
            // an exception before any flow starts.
            val cloudFunctionCode = when (params.tab) {
                null -> "ai_eraser_v2"
                EraserVideoRemoveTab.Watermark -> "mark_eraser_v2"
                EraserVideoRemoveTab.Subtitle -> "subtitle_eraser_v2"
                EraserVideoRemoveTab.People -> error("People removal is offline")
            }
            val taskMonitorContext = CloudFunctionMonitorContext(
                iconName = "eraser",
                targetType = when (params.tab) {
                    null -> "102001"
                    EraserVideoRemoveTab.Watermark -> "102003"
                    EraserVideoRemoveTab.Subtitle -> "102004"
                    EraserVideoRemoveTab.People -> "102005"
                },
                mediaType = "video",
                videoDurationMs = t.mediaMsg?.duration ?: 0L,
            ).copy(usage = t.taskExtra.usage)
            // monitorLifecycleReported suppresses all three monitor stages; otherwise a stage is
            // suppressed only when its own flag was set. The callbacks below set those flags, so a
            // later execute on the same params does not report that stage again.
            val suppressStart = params.monitorLifecycleReported || params.monitorStartReported
            val suppressUpload = params.monitorLifecycleReported ||
                params.monitorUploadReported
            val suppressSuccess = params.monitorLifecycleReported ||
                params.monitorStartSuccessReported
            // Manual erasing with mask images uses its own flow; otherwise the automatic flow from the params
            val eventFlow = if (!params.maskImagePaths.isNullOrEmpty()) {
                gateway.runFlow(
                    DebugEnvRepository.apiSdkTestEnvFlow.value,
                    "aigc_wink_video_remove_diff_flow_v3_speed",
                    path,
                    params.aigcTaskId,
                    "VideoEraserManualWithMaskImages",
                    taskMonitorContext,
                    suppressStart,
                    suppressUpload,
                    suppressSuccess,
                    onMonitorStartReported = {
                        params.monitorStartReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    onMonitorUploadReported = {
                        params.monitorUploadReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    onMonitorStartSuccessReported = {
                        params.monitorStartSuccessReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    shouldReportCancel = TrueSupplier() as () -> Boolean,
                    buildRequest = VideoRemoveRequestBuilder(
                        params.maskImagePaths,
                        params.maskFrameIds ?: emptyList(),
                        params.videoUrl,
                        gateway,
                        inputUri,
                        cloudFunctionCode,
                    ),
                )
            } else {
                gateway.runFlow(
                    DebugEnvRepository.apiSdkTestEnvFlow.value,
                    params.taskPath,
                    path,
                    params.aigcTaskId,
                    "VideoEraserAuto",
                    taskMonitorContext,
                    suppressStart,
                    suppressUpload,
                    suppressSuccess,
                    onMonitorStartReported = {
                        params.monitorStartReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    onMonitorUploadReported = {
                        params.monitorUploadReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    onMonitorStartSuccessReported = {
                        params.monitorStartSuccessReported = true
                        emitTaskProgressAsync(MultiTaskResult.Paused())
                    },
                    shouldReportCancel = TrueSupplier() as () -> Boolean,
                    buildRequest = VideoRequestBuilder(
                        params.videoUrl,
                        gateway,
                        inputUri,
                        params.taskType,
                        cloudFunctionCode,
                    ),
                )
            }
            eventFlow.collect {
                when (it) {
                    is CloudTaskEvent.Queued -> {
                        emitProgress(MultiTaskResult.Queued())
                    }

                    is CloudTaskEvent.Idle -> {
                        emitProgress(MultiTaskResult.Idle())
                        updateProgress(30, null)
                    }

                    is CloudTaskEvent.Cancelled -> {
                        // cancel reads params.aigcTaskId before taskCache.pollingMsgId, so storing
                        // the event's id here lets cancel target this remote task.
                        params.aigcTaskId = it.taskId
                        emitProgress(MultiTaskResult.MessageSent(it.taskId))
                        updateProgress(30, null)
                    }

                    is CloudTaskEvent.Error -> {
                        emitProgress(MultiTaskResult.Failure(it.exception))
                    }

                    is CloudTaskEvent.Empty -> Unit

                    is CloudTaskEvent.Failed -> Unit

                    is CloudTaskEvent.Result2 -> {
                        emitProgress(MultiTaskResult.UrlReady(it.url))
                        // 98 is the ceiling updateProgress allows, so a ready URL puts progress at
                        // its maximum.
                        updateProgress(98, null)
                    }

                    is CloudTaskEvent.Running -> {
                        // Processing fills the 30..95 range
                        val p = it.totalProgress.coerceIn(0f, 1f)
                        // Example: totalProgress 0.5 gives 32 + 30 = 62 overall and 50 as native
                        // progress; a totalProgress of 1 reaches 95.
                        val pp = (65 * p).toInt() + 30
                        updateProgress(pp, (p * 100).toInt())
                    }

                    is CloudTaskEvent.Output -> {
                        val mediaType = it.mediaType ?: MediaType.VIDEO
                        // Without a local path from the event, the task's download path is
                        // reported.
                        val providedLocalPath = it.localPath ?: path
                        emitProgress(
                            MultiTaskResult.Success(
                                null,
                                mediaType,
                                providedLocalPath
                            )
                        )
                    }

                    is CloudTaskEvent.Completed -> {
                        // Upload fills the 0..30 range
                        val p = if (it.nativeTotalMillis > 0L) {
                            (it.nativeFrameMillis.toDouble() / it.nativeTotalMillis).coerceIn(0.0, 1.0)
                        } else {
                            // A zero or negative total gives 0 instead of being used as a divisor.
                            0.0
                        }
                        // Example: 500 of 2000 ms gives 0.25 * 30 = 7.
                        val pp = (p * 30).toInt()
                        updateProgress(pp, null)
                    }

                    // Upload byte counts, polls and download starts change nothing here.
                    else -> Unit
                }
            }
        }
    }

    /**
     * Clamps to 0..98 and never below progress2, so a late upload event cannot move the bar back.
     * With progress2 at 62, a call with 7 logs the drop and emits 62 again.
     */
    private suspend fun updateProgress(progress: Int, nativeProgress: Int?) {
        val p = progress.coerceIn(0, 98).coerceAtLeast(progress2)
        if (progress < progress2) {
            AppContextHolder.logger.info("MultiTaskRepository") {
                "${javaClass.simpleName} progress went back from $progress2 to $progress"
            }
        }
        progress2 = p
        emitProgress(MultiTaskResult.Progress(p, nativeProgress))
    }
}
