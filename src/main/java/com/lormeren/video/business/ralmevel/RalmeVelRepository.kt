/*
 * Runs fast-clip cloud tasks, one per draft ID, and publishes each task's progress through its own
 * state flow. A concurrent map holds one running entry per draft, so repeated or simultaneous
 * submissions share the same job and flow. Each task collects the gateway's event flow and keeps
 * the last parsed plans. It then builds a result and ends in a success or failure state. Every
 * emitted state is also written to the optional project listener, and unfinished projects can be
 * resumed later from their stored task ID and source paths.
 */
package com.lormeren.video.business.ralmevel

import android.util.Log
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectListener
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.project.ralmevel.StringListTypeToken
import com.lormeren.video.utils.GsonUtils
import com.renvozo.library.mtaigc.MtAigcSession
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 快速成片任务编排仓库。
 *
 * 调用方通过 [startOrObserve] 提交任务，仓库内部会串联：
 * 1. 统计视频总时长并构造云函数监控上下文；
 * 2. 调用 [RalmeVelNewStateFactory.runFlow] 执行"压缩 -> 上传 -> 任务 -> 解析"全链路；
 * 3. 通过 [RalmeVelParser] 将后端结果映射为 UI 可用的快速成片计划；
 * 4. 输出 [State.Success] 或 [State.Failure] 供 UI / 项目仓库消费。
 *
 * 同一草稿的进行中任务会被复用，避免重复下单。
 */
class RalmeVelRepository(
    val projectRepository: RalmeVelProjectListener? = null,
    private val backgroundScope: CoroutineScope = AppContextHolder.backgroundScope,
) {

    /**
     * The parser object itself, used only by execute to turn the collected clip plans into the
     * success result.
     */
    private val resultBuilder = RalmeVelParser

    /**
     * execute emits Processing any number of times, then exactly one Success or Failure; Start is
     * only the initial value. If the task is cancelled, no final state is emitted and the flow
     * keeps its last value.
     */
    sealed interface State {
        data object Start : State
        data class Processing(val stage: RalmeVelUiState.ProcessingStage) : State

        data class Success(val result: RalmeVelResultUiModel) : State
        /**
         * errorCode is -2001 when the flow completes without parsed plans and -2007 for any
         * unexpected exception; otherwise it and the other fields come from RalmeVelTaskException.
         */
        data class Failure(val errorCode: Int, val extCode: Int?, val tips: Map<String, String>?) :
            State
    }

    /**
     * Created on first access, which happens inside execute's try block, so errors raised here end
     * as a Failure state.
     */
    private val aigcRepository by lazy {
        RalmeVelNewStateFactory().invoke() as RalmeVelMtaigcGateway
    }

    private val aigcClient by lazy {
        RalmeVelAnalyticsDefaultAction().invoke() as MtAigcSession
    }

    /**
     * Pairs a task's flow with its job so later callers can reuse the flow and cancel can stop the
     * job.
     */
    private data class RunningTask(
        val stateFlow: MutableStateFlow<State>,
        val job: Job
    )

    /**
     * Keyed by draft ID. An entry leaves on cancel or when its job finishes, and only then can the
     * same draft be submitted again.
     */
    private val runningTasks: ConcurrentHashMap<String, RunningTask> = ConcurrentHashMap()

    /** 取消草稿对应的运行中任务，并移除缓存输出。 */
    fun cancel(draftId: String) {
        /**
         * The project is removed even when no task is running for the draft.
         */
        projectRepository?.removeProject(draftId)
        /**
         * After this removal the job's finally block no longer finds its own entry in the map, so
         * it leaves the map alone.
         */
        runningTasks.remove(draftId)?.let { running ->
            running.job.cancel(java.util.concurrent.CancellationException("RalmeVel task cancelled by user"))
        }
    }

    private suspend fun execute(
        request: RalmeVelTaskRequest, outFlow: MutableStateFlow<State>,
        taskId: String?,
        onStateChanged: ((State) -> Unit)? = null
    ) {
        try {
            // Carries plans out of the collect lambda; if several ParsedResult events arrive, the
            // last one wins.
            val parsedPlansRef = Ref.ObjectRef<List<RalmeVelClipPlan>?>()
            // Raw sum of the clip durations, passed to the monitor context without rounding.
            val totalDuration =
                request.videos.sumOf { it.duration }
            val cloudFunctionMonitorContext = CloudFunctionMonitorContext(
                iconName = "aiclip",
                mediaType = "video",
                videoDurationMs = totalDuration,
                usage = request.cloudFunctionUsage
            )
            // collect suspends until the gateway flow completes, so the result is built only after
            // every event has been handled.
            aigcRepository.runFlow(aigcClient, request, taskId, cloudFunctionMonitorContext)
                .collect { status ->
                    when (status) {
                        is RalmeVelParseResult.Stage -> {
                            logDebug("RalmeVelRepository collect stage=${status.status}")
                            // The three task statuses map one to one onto UI stages, and this
                            // exhaustive when has no else branch.
                            val uiStage = when (status.status) {
                                RalmeVelTaskStatus.Compressing -> {
                                    RalmeVelUiState.ProcessingStage.Compressing
                                }

                                RalmeVelTaskStatus.Uploading -> {
                                    RalmeVelUiState.ProcessingStage.Uploading
                                }

                                RalmeVelTaskStatus.AiAnalyzing -> {
                                    RalmeVelUiState.ProcessingStage.AiAnalyzing
                                }


                            }

                            val processingState = State.Processing(stage = uiStage)
                            // The flow is updated before the project listener, so flow observers
                            // see the stage first.
                            outFlow.value = processingState
                            onStateChanged?.invoke(processingState)
                        }

                        is RalmeVelParseResult.TaskIdReceived -> {
                            logDebug("RalmeVelRepository collect taskIdReceived id=${status.taskId}")
                            // Passes the cloud task ID to the listener's setTitle for this draft;
                            // no UI state is emitted.
                            projectRepository?.setTitle(request.draftId, status.taskId)
                        }

                        is RalmeVelParseResult.ParsedResult -> {
                            val parsedPlans = status.plans
                            logDebug("RalmeVelRepository collect parsedResult plans=${parsedPlans.size}")
                            parsedPlansRef.element = parsedPlans
                        }
                    }

                }

            // A completed flow that never sent ParsedResult is reported as errorCode -2001.
            val finalParsedPlans =
                parsedPlansRef.element ?: throw RalmeVelTaskException(errorCode = -2001)
            val buildResult = resultBuilder.buildResult(
                draftId = request.draftId,
                videos = request.videos,
                clipPlans = finalParsedPlans
            )
            logDebug("RalmeVelRepository buildResult clips=${buildResult.clips.size}")

            val successState = State.Success(result = buildResult)
            outFlow.value = successState
            onStateChanged?.invoke(successState)
        } catch (e: RalmeVelTaskException) {
            logError(
                "RalmeVelRepository task failure: errorCode=${e.errorCode}, ${e.extCode}",
                e
            )
            val failureState = State.Failure(errorCode = e.errorCode, extCode = e.extCode, tips = e.tips)
            outFlow.value = failureState
            onStateChanged?.invoke(failureState)
        } catch (e: CancellationException) {
            // Rethrown so a cancelled job ends without a Failure state; this catch must stay ahead
            // of the generic Exception catch.
            throw e
        } catch (e: Exception) {
            logError("RalmeVelRepository exception failure: ${e.message}", e)
            // Any other exception, including one thrown by storeOnProject, becomes the generic
            // code -2007 with no extCode or tips.
            val failureState = State.Failure(errorCode = -2007, extCode = null, tips = null)
            outFlow.value = failureState
            onStateChanged?.invoke(failureState)
        }
    }

    /** Stores a task's stage, result or failure on its project, which the fast-clip screens observe. */
    private fun storeOnProject(draftId: String, state: State) {
        val projects = projectRepository ?: return
        // Processing maps the stage by enum name, so both enums must share names. For example, a
        // stage missing from RalmeVelProjectProcessingStage makes valueOf throw, and execute turns
        // that into Failure -2007. Success stores the clip IDs, texts and trim bounds as JSON.
        // Failure stores only a localized failure message and drops the codes.
        when (state) {
            is State.Processing -> projects.setStage(draftId, RalmeVelProjectProcessingStage.valueOf(state.stage.name))
            is State.Success -> projects.updateProject(draftId, GsonUtils.toJson(RalmeVelResultPersistSchema(draftId,
                state.result.clips.map { RalmeVelResultPersistSchema.ResultClipPersistSchema(it.id, it.sourceText, it.trimStartMs, it.trimEndMs) })), null)
            is State.Failure -> projects.updateStage(draftId, AppContextHolder.getApplication().getString(R.string.ralmevel_generate_message_failure), null)
            // execute never passes Start here.
            State.Start -> Unit
        }
    }

    /** 恢复仍处于处理中且已拿到云端任务 ID 的项目。 */
    suspend fun resumeProcessingTasks(albumRepository: AlbumRepository) {
        // Resuming only works when the listener is a RalmeVelProjectRepository; any other
        // listener, or none, makes this a no-op.
        val projectRepository = projectRepository as? RalmeVelProjectRepository ?: return
        // Takes a single snapshot of the current project list rather than observing later changes.
        val candidates = projectRepository.events.first()
            .filter { it.state == RalmeVelProjectState.PROCESSING &&
                !it.aigcTaskId.isNullOrBlank() }
        if (candidates.isEmpty()) {
            Log.d("AIGC_ENHANCE", "RalmeVelRepository resumeProcessingTasks no candidates")
            return
        }
        Log.d("AIGC_ENHANCE", "RalmeVelRepository resumeProcessingTasks count=${candidates.size}")
        candidates.forEach { project ->
            val taskId = project.aigcTaskId ?: return@forEach
            // Missing or malformed stored paths give an empty list, which sends the project to the
            // failure branch below.
            val sourcePaths = try {
                GsonUtils.fromJsonNoException<List<String>>(project.sourceVideoPaths, StringListTypeToken().type)
                    ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            // Paths that no longer resolve to media are dropped, and the task resumes with the
            // remaining videos.
            val resolvedVideos = sourcePaths.mapNotNull { path ->
                resolveMediaVideoOrNull(albumRepository, path)
            }
            if (resolvedVideos.isEmpty()) {
                Log.w("AIGC_ENHANCE", "RalmeVelRepository resume drop projectId=${project.projectId}, reason=no_available_media")
                projectRepository.updateStage(
                    project.projectId,
                    AppContextHolder.getApplication().getString(R.string.ralmevel_generate_message_failure),
                    stage = null
                )
            } else {
                Log.d("AIGC_ENHANCE", "RalmeVelRepository resume dispatch projectId=${project.projectId}, taskId=$taskId, videos=${resolvedVideos.size}")
                // A non-null taskId reuses the existing cloud task and skips analytics. The
                // returned flow is discarded, and progress reaches the project only through
                // storeOnProject.
                startOrObserve(
                    request = RalmeVelTaskRequest(
                        draftId = project.projectId,
                        userInput = project.prompt,
                        videos = resolvedVideos,
                        cloudFunctionUsage = project.cloudFunctionUsage
                    ),
                    taskId = taskId
                )
            }
        }
    }

    /**
     * 提交快速成片任务，若已存在进行中的任务则直接复用其进度流。
     */
    fun startOrObserve(
        request: RalmeVelTaskRequest,
        taskId: String?
    ): MutableStateFlow<State> {
        val draftId = request.draftId
        // Fast path: a draft that already has a task returns that task's flow, and the new request
        // is ignored.
        runningTasks[draftId]?.let { return it.stateFlow }

        val stateFlow = MutableStateFlow<State>(State.Start)
        var taskHolder: RunningTask? = null
        // The job is started lazily so it cannot run, or reach its finally block, before its entry
        // is in the map; a job that loses the race below is simply never started.
        val job = backgroundScope.launch(start = CoroutineStart.LAZY) {
            try {
                execute(
                    request = request,
                    outFlow = stateFlow,
                    taskId = taskId,
                    onStateChanged = { state -> storeOnProject(request.draftId, state) }
                )
            } finally {
                // The identity check stops a finished job from removing a newer task that was
                // registered for the same draft after a cancel.
                if (taskHolder != null && runningTasks[draftId] === taskHolder) {
                    runningTasks.remove(draftId)
                }
            }
        }
        val running = RunningTask(stateFlow, job)
        // Assigned after launch because the job body reads it, which is safe only because the job
        // has not started yet.
        taskHolder = running

        // putIfAbsent decides races between concurrent callers, and the loser returns the winner's
        // flow.
        val existing = runningTasks.putIfAbsent(draftId, running)
        if (existing != null) {
            return existing.stateFlow
        }

        // Analytics are reported only for new submissions, not for resumed tasks.
        if (taskId == null) {
            projectRepository?.reportAnalytics(request.cloudFunctionUsage, draftId)
        }
        job.start()
        return stateFlow
    }
    
    companion object {
        /**
         * Any exception thrown by Log is swallowed, so logging can never fail a task.
         */
        private fun logDebug(message: String) {
            runCatching { Log.d("AIGC_ENHANCE", message) }
        }
        private fun logError(message: String, e: Exception) {
            runCatching { Log.e("AIGC_ENHANCE", message, e) }
        }
    }
}
