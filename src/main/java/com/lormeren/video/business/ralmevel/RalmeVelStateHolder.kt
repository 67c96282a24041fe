/*
 * Holds the screen state for a flow where the user picks videos, writes a prompt, submits a
 * generation task and then follows the stored project until it leaves processing. Selected media
 * from AlbumRepository reach clipItems through VideoListCollector. send checks network and
 * function access, moves the screen to Processing, starts the task through RalmeVelRepository and
 * then watches the project row with ProjectStateCollector. That collector mirrors project state
 * into the UI, emits the project id on openResultScreen at SUCCESS, and stops watching once
 * processing ends. currentProjectId ties saved drafts, sends and cancels to one project, and the
 * upload and observation jobs sit in fields so that retry, error and new-project actions can
 * cancel them.
 */
package com.lormeren.video.business.ralmevel

import app.cylaro.MtAigcInitializer
import analytics.getAnalytics
import android.content.ContentUris
import android.net.Uri
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.facetune.ChainedConsume
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.business.subscription.runOnMainThread
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.NetworkUtil
import com.google.gson.reflect.TypeToken
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class RalmeVelStateHolder(
    private val albumRepository: AlbumRepository,
    private val aiClipProjectRepository: RalmeVelProjectRepository,
    private val aiClipRepository: RalmeVelRepository,
) : BasicStateHolder() {
    /**
     * Single source of truth for the screen; every action replaces the whole value with a copy, so
     * readers always see one consistent snapshot.
     */
    private val screenState = MutableStateFlow(RalmeVelUiState.initialState)
    /**
     * Both event flows are built with default settings, which means no replay: an event emitted
     * while nothing collects is dropped.
     */
    private val _openSubscription = MutableSharedFlow<Unit>()
    private val _openResultScreen = MutableSharedFlow<String>()

    val uiState: StateFlow<RalmeVelUiState> = screenState
    val openSubscription: SharedFlow<Unit> = _openSubscription
    val openResultScreen: SharedFlow<String> = _openResultScreen
    /**
     * Set only while loadProject pushes restored clips into the album selection, so that
     * VideoListCollector ignores emissions that arrive in that window.
     */
    private var isRestoringProject = false

    /**
     * Null until saveDraft creates a draft or loadProject restores one; send falls back to a fixed
     * draft id when it is null.
     */
    private var currentProjectId: String? = null
    /**
     * Only one observation runs at a time, because observeProjectWhileProcessing cancels any
     * previous job before it starts a new one.
     */
    private var projectObservationJob: Job? = null
    private var uploadJob: Job? = null
    /**
     * Filled by the access callback during send, and cleared on each new send, new project or
     * load; it is passed along when a task first reaches FAILED.
     */
    private var currentTaskCreditsWereUsed: Boolean? = null

    init {
        // The selection is collected for the lifetime of viewModelScope, so each change to the
        // album selection can rewrite clipItems.
        viewModelScope.launch {
            albumRepository.selectedMediasFlow.collect(VideoListCollector(this@RalmeVelStateHolder))
        }
    }

    private suspend fun getSourceVideos(sourceVideoPaths: String): List<MediaItem.VideoItem> {
        val type = object : TypeToken<List<String>>() {}.type
        val paths = GsonUtils.fromJsonNoException<List<String>>(sourceVideoPaths, type) ?: emptyList()
        return paths.mapNotNull { path ->
            runCatching { ContentUris.parseId(Uri.parse(path)) }.getOrNull()?.let { id ->
                albumRepository.getMedia(id, MediaType.VIDEO) as? MediaItem.VideoItem
            }
        }
    }

    // 观察项目状态, 直到不再处于处理中。
    private fun observeProjectWhileProcessing(projectId: String) {
        stopObservingProject()
        projectObservationJob = viewModelScope.launch {
            aiClipProjectRepository.observeProject(projectId).collect(ProjectStateCollector(this@RalmeVelStateHolder))
        }
    }

    /**
     * Keeps previousState across emissions so that side effects like the result event and the
     * failure handling fire once per transition, not on every repeated row.
     */
    private class ProjectStateCollector(
        private val holder: RalmeVelStateHolder,
    ) : kotlinx.coroutines.flow.FlowCollector<RalmeVelProjectEntity?> {
        private var previousState: RalmeVelProjectState? = null

        override suspend fun emit(value: RalmeVelProjectEntity?) {
            val project = value
            if (project == null) return
            // On the first emission while the screen is already in Processing, a row that is
            // neither PROCESSING nor SUCCESS, such as a stale DRAFT written before the task is
            // recorded, is skipped. previousState stays null, so the next emission is checked
            // again.
            if (previousState == null && holder.screenState.value.mode == RalmeVelUiState.Mode.Processing) {
                val state = project
                if (state.state != RalmeVelProjectState.PROCESSING && state.state != RalmeVelProjectState.SUCCESS) {
                    return
                }
            }
            // getSourceVideos runs only when the screen has no clips, which avoids a repository
            // lookup on every emission.
            val sourceVideos = holder.screenState.value.clipItems.ifEmpty { holder.getSourceVideos(project.sourceVideoPaths) }
            // True whenever the row is SUCCESS and the previous state was not, including the very
            // first emission. In that case the UI state is not rewritten; the screen navigates to
            // the result instead.
            val wasProcessing = previousState != RalmeVelProjectState.SUCCESS && project.state == RalmeVelProjectState.SUCCESS
            if (wasProcessing) {
                previousState = project.state
                holder._openResultScreen.emit(project.projectId)
                // This cancels the job that runs this very collector, so no further rows are
                // handled.
                holder.stopObservingProject()
                return
            }

            holder.screenState.value = with(holder) { project.toUiState(sourceVideos) }
            val previous = previousState
            previousState = project.state
            // Compared against the previous state, so a FAILED row that is emitted repeatedly
            // triggers this call only once.
            if (project.state == RalmeVelProjectState.FAILED && previous != RalmeVelProjectState.FAILED) {
                val usedCredits = holder.currentTaskCreditsWereUsed
                runOnMainThread(ChainedConsume(usedCredits, 1))
            }

            // Any settled state (DRAFT, CANCELLED or FAILED) ends observation; only PROCESSING
            // keeps it alive.
            if (project.state != RalmeVelProjectState.PROCESSING) {
                holder.stopObservingProject()
            }
        }
    }

    /**
     * Only the selection in the repository changes here. The screen's clips follow only if the
     * repository re-emits the list on selectedMediasFlow.
     */
    fun removeVideo(videoId: Long) {
        val remainingMedias = albumRepository.selectedMediasFlow.value.filterNot { item ->
            item is MediaItem.VideoItem && item.id == videoId
        }
        albumRepository.updateMedias(remainingMedias)
    }

    // 开启新生成任务, 防止重复点击。
    fun send(isSubscriber: Boolean) {
        val context = AppContextHolder.getContext()
        MtAigcInitializer.initialize(context)
        val currentState = screenState.value
        if (currentState.clipItems.isEmpty()) return

        // The click is logged before the network and in-flight checks, so clicks that are later
        // rejected are still counted.
        getAnalytics().logEvent("aiclip_send_click") {
            logSendAnalytics(currentState, this)
        }

        if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
            NetworkUtil.showNetworkErrorToast()
            return
        }

        // Together with isSendInFlight below, this stops a second send while one is still
        // requesting access or uploading.
        if (uploadJob?.isActive == true) return

        val latestState = screenState.value
        // If canSubmit is false, nextState is the unchanged state, and the equality check returns
        // without launching anything. The same happens when the state already matches the copy
        // exactly.
        val nextState = latestState.takeIf(RalmeVelUiState::canSubmit)?.run {
            copy(
                mode = RalmeVelUiState.Mode.Input,
                isSendInFlight = true,
                errorState = null,
            )
        } ?: latestState
        if (nextState == latestState) return

        screenState.value = nextState
        uploadJob = viewModelScope.launch {
            try {
                var shouldOpenSubscription = false
                var cloudFunctionUsage: CloudFunctionUsage? = null
                currentTaskCreditsWereUsed = null
                // Suspends until access is decided. onDismiss only marks that the subscription
                // screen should open, and only when access is denied.
                val canProceed = requestFunctionAccess(
                    functionCode = "fast_clip_v2",
                    forceRefresh = isSubscriber,
                    onDismiss = { shouldOpenSubscription = true },
                    analyticsCallback = { cloudFunctionUsage = it },
                    callback = { currentTaskCreditsWereUsed = it },
                )
                if (!canProceed) {
                    if (shouldOpenSubscription) {
                        _openSubscription.emit(Unit)
                    }
                    return@launch
                }
                // The move to Processing with the Uploading stage also clears isSendInFlight, so
                // the finally block leaves this state alone.
                val previewState = nextState.copy(
                    mode = RalmeVelUiState.Mode.Processing,
                    processingStage = RalmeVelUiState.ProcessingStage.Uploading,
                    isSendInFlight = false,
                    errorState = null,
                )
                if (previewState == nextState) return@launch

                screenState.value = previewState
                val projectId = currentProjectId ?: "ralmevel_draft"
                // Order matters: analytics and the Uploading stage are written first, then the
                // task is started, and only then does observation begin. The prompt comes from
                // nextState, and the videos come from the snapshot taken at the top of send.
                aiClipProjectRepository.reportAnalytics(cloudFunctionUsage, projectId)
                aiClipProjectRepository.setStage(projectId, RalmeVelProjectProcessingStage.Uploading)
                aiClipRepository.startOrObserve(
                    RalmeVelTaskRequest(
                        draftId = projectId,
                        userInput = nextState.prompt,
                        videos = currentState.clipItems,
                        cloudFunctionUsage = cloudFunctionUsage,
                    ),
                    taskId = null,
                )
                // Because the screen is now in Processing, the collector's first-emission guard
                // skips a stale non-processing row.
                observeProjectWhileProcessing(projectId)
            } finally {
                // In the Processing path isSendInFlight was already cleared. It is cleared here
                // only when the job stopped while still in Input, such as denied access or
                // cancellation, and only while no newer send has taken its place.
                if (uploadJob == null || uploadJob === coroutineContext[Job]) {
                    uploadJob = null
                    val activeState = screenState.value
                    if (activeState.mode == RalmeVelUiState.Mode.Input && activeState.isSendInFlight) {
                        screenState.value = activeState.copy(isSendInFlight = false)
                    }
                }
            }
        }
    }

    fun updatePrompt(prompt: String) {
        screenState.value = screenState.value.copy(prompt = prompt)
    }

    private fun logSendAnalytics(uiState: RalmeVelUiState, builder: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) {
        // Number of selected clips at the moment of the click.
        builder.addIntParam(uiState.clipItems.size, "video_count")
        // Clip durations are read as milliseconds, and 999 is added once before the total is
        // floored to seconds. For example, two clips of 1500 ms give 3000 + 999 = 3999 ms, logged
        // as 3.
        val durationSeconds = TimeUnit.MILLISECONDS
            .toSeconds(uiState.clipItems.sumOf { it.duration } + 999)
            .toInt()
        builder.addIntParam(durationSeconds, "duration")
        builder.addStringParam("prompt", uiState.prompt)
    }

    /**
     * Cancels work before resetting the UI, so a still-running upload can't write Processing state
     * over the fresh initial state.
     */
    fun startNewProject() {
        currentProjectId = null
        currentTaskCreditsWereUsed = null
        uploadJob?.cancel()
        uploadJob = null
        stopObservingProject()
        screenState.value = RalmeVelUiState.initialState
        albumRepository.clearSelection()
    }

    fun showInput() {
        // The remote task is cancelled only while processing and only if a project id is known; in
        // every case retry then returns to Input.
        screenState.value.runIfProcessing {
            currentProjectId?.let(aiClipRepository::cancel)
        }
        retry()
    }

    /**
     * Keeps the current mode and observation, and only stops the upload job and attaches the
     * error.
     */
    fun showError(message: String? = null) {
        uploadJob?.cancel()
        uploadJob = null
        val currentState = screenState.value
        screenState.value = currentState.copy(
            isSendInFlight = false,
            errorState = RalmeVelUiState.ErrorState(message = message),
        )
    }

    fun retry() {
        uploadJob?.cancel()
        uploadJob = null
        // Clips and prompt are kept, so the user can edit and send again.
        resetUiAfterRetry()
    }

    // 回到输入状态后立即重新发送。
    fun retryProcessing(isSubscriber: Boolean) {
        // Clearing uploadJob first lets the in-flight check in send pass; send then repeats every
        // check, including access.
        uploadJob?.cancel()
        uploadJob = null
        resetUiAfterRetry()
        send(isSubscriber)
    }

    /**
     * Saves nothing when no clips are selected. The duration is the plain sum of clip durations in
     * milliseconds, and the first clip's URI is used as the cover.
     */
    fun saveDraft() {
        val currentState = screenState.value
        val clipPaths = currentState.clipItems.map { it.uri.toString() }
        if (clipPaths.isEmpty()) return

        val projectDuration = currentState.clipItems.sumOf { it.duration }
        val coverPath = clipPaths.firstOrNull()
        val projectId = currentProjectId
        // Updates the draft only if the id still exists in the repository; otherwise a new draft
        // is created and its id becomes the current project.
        if (projectId != null && aiClipProjectRepository.findProject(projectId) != null) {
            aiClipProjectRepository.updateDraft(
                projectId = projectId,
                videoPathsList = ArrayList(clipPaths),
                prompt = currentState.prompt,
                duration = projectDuration,
                coverPath = coverPath,
            )
        } else {
            currentProjectId = aiClipProjectRepository.createDraft(
                videoPathsList = ArrayList(clipPaths),
                prompt = currentState.prompt,
                duration = projectDuration,
                coverPath = coverPath,
            )
        }
    }

    fun loadProject(projectId: String) {
        viewModelScope.launch {
            // The repository's cached lookup is tried first, then loadProject; if neither finds
            // the project, nothing changes.
            val project = aiClipProjectRepository.findProject(projectId)
                ?: aiClipProjectRepository.loadProject(projectId)
                ?: return@launch

            // A finished project goes straight to the result screen without becoming the current
            // project.
            if (project.state == RalmeVelProjectState.SUCCESS) {
                _openResultScreen.emit(projectId)
                return@launch
            }

            currentProjectId = projectId
            currentTaskCreditsWereUsed = null
            val clipItems = getSourceVideos(project.sourceVideoPaths)
            isRestoringProject = true
            // The finally block clears the restoring flag even if restoring throws, so later
            // selections are not ignored for good.
            try {
                albumRepository.updateMedias(clipItems)
                screenState.value = project.toUiState(clipItems)
                // Observation restarts only for a project that is still processing; any other
                // state cancels leftover observation.
                if (project.state == RalmeVelProjectState.PROCESSING) {
                    observeProjectWhileProcessing(projectId)
                } else {
                    stopObservingProject()
                }
            } finally {
                isRestoringProject = false
            }
        }
    }

    internal fun stopObservingProject() {
        projectObservationJob?.cancel()
        projectObservationJob = null
    }

    /**
     * Keeps clips and prompt and clears the stage, the in-flight flag and the error, returning to
     * Input.
     */
    private fun resetUiAfterRetry() {
        stopObservingProject()
        screenState.value = screenState.value.copy(
            mode = RalmeVelUiState.Mode.Input,
            processingStage = null,
            isSendInFlight = false,
            errorState = null,
        )
    }

    private fun RalmeVelProjectEntity.toUiState(clipItems: List<MediaItem.VideoItem>): RalmeVelUiState {
        // The when is exhaustive over the project states, so a new state must be mapped here.
        // SUCCESS and FAILED both stay in Processing mode; only FAILED carries a stage and an
        // error built from failureReason.
        return when (state) {
            RalmeVelProjectState.DRAFT,
            RalmeVelProjectState.CANCELLED,
            -> RalmeVelUiState(
                mode = RalmeVelUiState.Mode.Input,
                clipItems = clipItems,
                prompt = prompt,
            )

            RalmeVelProjectState.PROCESSING -> RalmeVelUiState(
                mode = RalmeVelUiState.Mode.Processing,
                processingStage = processingStage.toUiProcessingStage(),
                clipItems = clipItems,
                prompt = prompt,
            )

            RalmeVelProjectState.SUCCESS -> RalmeVelUiState(
                mode = RalmeVelUiState.Mode.Processing,
                clipItems = clipItems,
                prompt = prompt,
            )

            RalmeVelProjectState.FAILED -> RalmeVelUiState(
                mode = RalmeVelUiState.Mode.Processing,
                processingStage = processingStage.toUiProcessingStage(),
                clipItems = clipItems,
                prompt = prompt,
                errorState = RalmeVelUiState.ErrorState(message = failureReason),
            )
        }
    }

    /**
     * A missing stage is shown as Uploading, the same as an explicit Uploading.
     */
    private fun RalmeVelProjectProcessingStage?.toUiProcessingStage(): RalmeVelUiState.ProcessingStage {
        return when (this) {
            RalmeVelProjectProcessingStage.Compressing -> RalmeVelUiState.ProcessingStage.Compressing
            RalmeVelProjectProcessingStage.AiAnalyzing -> RalmeVelUiState.ProcessingStage.AiAnalyzing
            RalmeVelProjectProcessingStage.Uploading,
            null,
            -> RalmeVelUiState.ProcessingStage.Uploading
        }
    }

    private class VideoListCollector(
        private val holder: RalmeVelStateHolder,
    ) : FlowCollector<List<MediaItem>> {
        override suspend fun emit(value: List<MediaItem>) {
            // Video items with an empty URI string are dropped. An unchanged list returns early,
            // so re-emissions log no analytics and write no state.
            if (holder.isRestoringProject) return
            val addedVideos = value.filterIsInstance<MediaItem.VideoItem>().filter { it.uri.toString().isNotEmpty() }
            if (addedVideos == holder.screenState.value.clipItems) return
            if (addedVideos.isNotEmpty()) {
                getAnalytics().logEvent("aiclip_video_add", RalmeVelDurationLogger(addedVideos))
            }

            holder.screenState.value = holder.screenState.value.copy(clipItems = addedVideos)
        }
    }

    /**
     * Runs the block only when this state is in Processing mode.
     */
    private inline fun RalmeVelUiState.runIfProcessing(block: () -> Unit) {
        if (mode == RalmeVelUiState.Mode.Processing) {
            block()
        }
    }
}
