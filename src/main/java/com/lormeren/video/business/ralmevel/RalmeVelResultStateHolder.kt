/*
 * Drives the result screen of a finished RalmeVel project. It loads the stored clip results into a
 * UI state flow, lets the user switch between browsing and an editing mode where clips are
 * selected, and saves the selected clips to the album. Loading and toggling replace the whole
 * immutable state value, while saving runs one coroutine job that writes combined progress into
 * the same flow. Each clip save goes through the save processor's plan and execute steps, and a
 * save-key cache lets a clip that was already flushed skip processing. A fully successful batch
 * emits the saved paths as a one-off event, and any failure shows a toast.
 */
package com.lormeren.video.business.ralmevel

import analytics.AnalyticsProvider
import android.util.Log
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.utils.GsonUtils
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.XToast
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

class RalmeVelResultStateHolder(
    private val aiClipProjectRepository: RalmeVelProjectRepository,
    private val albumRepository: AlbumRepository,
) : BasicStateHolder() {

    private val saveProcessor = RalmeVelSaveProcessor()

    private val screenState = MutableStateFlow(RalmeVelResultUiState())
    val uiState: StateFlow<RalmeVelResultUiState> = screenState

    /**
     * One extra buffer slot means emit does not suspend while that slot is free, even if a
     * collector is slow to take the result list.
     */
    private val _saveResultEvent = MutableSharedFlow<List<String>>(extraBufferCapacity = 1)
    val saveResultEvent: SharedFlow<List<String>> = _saveResultEvent.asSharedFlow()

    /**
     * Non-null while a save is in flight; it is cleared by the job's own finally block or by
     * cancelSaving.
     */
    private var saveJob: Job? = null

    fun loadProject(
        projectId: String,
        onLoaded: (RalmeVelResultUiModel) -> Unit = {},
    ) {
        viewModelScope.launch {
            // Tries findProject first and falls back to loadProject; if both return null, the
            // coroutine ends without touching the state.
            val entity =
                aiClipProjectRepository.findProject(projectId)
                    ?: aiClipProjectRepository.loadProject(projectId)
                    ?: return@launch
            // Projects in any other state leave uiState unchanged, so the screen keeps whatever it
            // showed before.
            if (entity.state != RalmeVelProjectState.SUCCESS) return@launch

            // Missing JSON, or JSON that fails to parse, gives a null schema, which yields a null
            // result model below.
            val schema =
                entity.resultClipsJson?.let {
                    GsonUtils.fromJsonNoException<RalmeVelResultPersistSchema>(it, RalmeVelResultPersistSchema::class.java)
                }
            val model =
                schema?.toUiModel { id -> resolveMediaVideoOrNull(albumRepository, id) }
            // Assigns a fresh state rather than a copy, so any earlier save status or progress is
            // reset; a null model also lands here and clears the result, but onLoaded is then
            // skipped.
            screenState.value = RalmeVelResultUiState(result = model)
            if (model != null) onLoaded(model)
        }
    }

    fun startSaving(
        format: SelectFormatState,
        dayuFrom: String? = null,
    ) {
        val state = screenState.value
        val result = state.result ?: return
        // A second call while saving is ignored, as is a call with no loaded result or with no
        // selected clips.
        if (state.saveStatus == RalmeVelResultUiState.SaveStatus.Saving) return
        val clipsToSave = result.selectedClips
        if (clipsToSave.isEmpty()) return

        // Reported as the "batch" analytics parameter: the number of clips saved, 1 for a single clip
        val batchParam = clipsToSave.size
        // Copies the snapshot read at call time, so the other fields keep the values they had
        // then.
        screenState.value = state.copy(
            saveStatus = RalmeVelResultUiState.SaveStatus.Saving,
            saveProgress = 0f,
            savingFailed = false,
        )

        val total = clipsToSave.size
        // Each finished clip counts as 1000 progress units
        val completedMillis = AtomicInteger(0)

        saveJob =
            viewModelScope.launch {
                try {
                    val outputs =
                        withContext(Dispatchers.IO) {
                            // Clips are saved one after another on the IO dispatcher; a failed
                            // clip adds null and the loop moves on to the next.
                            val results = ArrayList<String?>(clipsToSave.size)
                            for (clip in clipsToSave) {
                                val savedPath =
                                    saveClipToAlbum(clip = clip, format = format) { clipProgress ->
                                        val pct =
                                            (clipProgress * 1000).toInt().coerceIn(0, 1000)
                                        // Overall progress is finished units plus the current
                                        // clip's units, over total units; with 3 clips, one
                                        // finished and the second at 0.5, this gives (1000 + 500)
                                        // / 3000 = 0.5.
                                        val overall = (completedMillis.get() + pct).toFloat() / (total * 1000)
                                        screenState.update {
                                            it.copy(saveProgress = overall.coerceIn(0f, 1f))
                                        }
                                    }
                                // Counted once the clip returns, whether it succeeded or failed,
                                // so progress still moves past a failed clip.
                                completedMillis.addAndGet(1000)
                                results.add(savedPath)
                            }
                            results
                        }.filterNotNull()
                    // Success requires a path for every clip; a single null from saveClipToAlbum
                    // makes the whole batch SaveFailed.
                    val isSuccess = outputs.size == total
                    screenState.value = screenState.value.copy(
                        saveStatus =
                            if (isSuccess) RalmeVelResultUiState.SaveStatus.Saved
                            else RalmeVelResultUiState.SaveStatus.SaveFailed,
                        savingFailed = !isSuccess,
                    )
                    if (isSuccess) {
                        AnalyticsProvider.get().logEvent("sp_save") {
                            addStringParam("mode", "quick")
                            addStringParam("icon_name", "aiclip")
                            addStringParam("from", dayuFrom ?: "homepage")
                            addStringParam("media_type", "video")
                            addIntParam(batchParam, "batch")
                            addIntParam(0, "retouch")
                            addIntParam(0, "face_reshape")
                            addIntParam(0, "body_sculpt")
                            addIntParam(0, "makeup")
                        }
                        // Emitted only on full success; the paths follow the order of the selected
                        // clips.
                        _saveResultEvent.emit(outputs)
                    } else {
                        val context = AppContextHolder.getContext()
                        val message = context.getString(R.string.ralmevel_result_save_failed)
                        XToast.show(message)
                    }
                } catch (e: CancellationException) {
                    // Cancellation returns the screen to Idle with zero progress instead of
                    // showing a failure; this clause must stay before the Throwable one, and
                    // rethrowing keeps the coroutine cancelled.
                    screenState.value = screenState.value.copy(
                        saveStatus = RalmeVelResultUiState.SaveStatus.Idle,
                        saveProgress = 0f,
                    )
                    throw e
                } catch (e: Throwable) {
                    // Any other error ends in SaveFailed and shows the same toast as a partial
                    // failure.
                    screenState.value = screenState.value.copy(
                        saveStatus = RalmeVelResultUiState.SaveStatus.SaveFailed,
                        savingFailed = true,
                    )
                    val context = AppContextHolder.getContext()
                    val message = context.getString(R.string.ralmevel_result_save_failed)
                    XToast.show(message)
                } finally {
                    saveJob = null
                }
            }
    }

    /**
     * Returns the album path for one clip, or null for a blank source or any thrown error;
     * onProgress is only forwarded to the processor's execute step.
     */
    private suspend fun saveClipToAlbum(
        clip: RalmeVelResultUiModel.ResultClip,
        format: SelectFormatState,
        onProgress: (Float) -> Unit = {},
    ): String? {
        val inputUri = clip.sourceText
        if (inputUri.isBlank()) return null
        try {
            val plan = saveProcessor.plan(clip, format)
            // On a cache hit the clip is not processed again and onProgress is never called, so
            // overall progress jumps by a whole clip when the caller adds its 1000 units.
            val cached = SaveKeyCache.getValidCachedPath(plan.saveKey)
            if (cached != null) {
                Log.d("RalmeVelResultStateHolder", "saveClipToAlbum cache hit: $cached")
                return cached
            }
            val output = saveProcessor.execute(plan, onProgress)
            var resultUri: String? = null
            try {
                val flushed =
                    MediaScanUtil.flushVideo(
                        output.outputPath,
                        output.durationMs,
                        output.resolution,
                    )
                resultUri = flushed.first
                // Only non-blank paths are cached, so a blank flush result gets no cache entry and
                // is processed again on the next save.
                if (resultUri.isNotBlank()) {
                    SaveKeyCache.put(plan.saveKey, resultUri)
                }
            } finally {
                // Deletes the processor's output file even when flushVideo throws.
                File(output.outputPath).delete()
            }
            return resultUri
        } catch (t: Throwable) {
            Log.e(
                "RalmeVelResultStateHolder",
                "saveClipToAlbum failed clipId=${clip.id} sourceUri=${clip.sourceText} trimStart=${clip.trimStartMs} trimEnd=${clip.trimEndMs}",
                t,
            )
            // Errors are logged with the clip's id, source and trim range and turned into null, so
            // one bad clip does not stop the loop in startSaving.
            return null
        }
    }

    /**
     * Cancelling sends the running job into its CancellationException branch, which resets the
     * state to Idle; when no job is running, this does nothing.
     */
    fun cancelSaving() {
        saveJob?.cancel()
        saveJob = null
    }

    /**
     * Has no effect unless a result is loaded and the view is in Editing mode; an id that matches
     * no clip leaves every clip unchanged.
     */
    fun toggleResultClipSelection(clipId: String) {
        screenState.value = screenState.value.let { state ->
            val result = state.result ?: return@let state
            if (result.viewMode != RalmeVelResultUiModel.ViewMode.Editing) return@let state
            state.copy(
                result = result.copy(
                    clips = result.clips.map {
                        if (it.id == clipId) {
                            it.copy(isSelected = !it.isSelected)
                        } else {
                            it
                        }
                    },
                ),
            )
        }
    }

    fun toggleResultViewMode() {
        screenState.value = screenState.value.let { state ->
            val result = state.result ?: return@let state
            val newMode = if (result.viewMode == RalmeVelResultUiModel.ViewMode.Browse) {
                RalmeVelResultUiModel.ViewMode.Editing
            } else {
                RalmeVelResultUiModel.ViewMode.Browse
            }
            // Going back to Browse clears every selection, so Editing always starts with nothing
            // selected; switching into Editing keeps the clips as they are.
            val clips = if (newMode == RalmeVelResultUiModel.ViewMode.Browse) {
                result.clips.map { if (it.isSelected) it.copy(isSelected = false) else it }
            } else {
                result.clips
            }
            state.copy(
                result = result.copy(
                    clips = clips,
                    viewMode = newMode,
                ),
            )
        }
    }
}
