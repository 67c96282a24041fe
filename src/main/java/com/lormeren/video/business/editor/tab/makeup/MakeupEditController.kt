/*
 * Turns the makeup repository's material list and its download progress and success messages into
 * a sorted UI state headed by a "none" entry. It also tracks the selected entity and a per-entity
 * alpha, and forwards selection and alpha changes to the studio state holder. Selection runs
 * through setCurrentSelected in three ways: directly, from a draft, or through initEffect once a
 * pending material shows as downloaded. Shown material ids are packed by appendMId into page
 * strings of up to 100 characters across at most ten pages, and reportAndReset logs them and
 * clears them.
 */
package com.lormeren.video.business.editor.tab.makeup

import analytics.getAnalytics
import android.util.Range
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.bodytune.ThrowingPlaceholderAction
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BaseEditTab
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.utils.PathUtils
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MakeupEditController(
    val videoStudioStateHolder: BaseEditStudioStateHolder,
    val makeupRepository: MakeupRepository,
    val billingRepository: BillingRepository,
) : BaseEditTab() {

    /**
     * The same instance heads every emitted list and is the initial selection, so identity
     * comparisons against it hold.
     */
    private val noneEntity: MakeUpEntity by lazy {
        MakeUpEntity.buildNone()
    }

    // Merges download progress and finished downloads into the repository list, sorted, with the "none" entry first
    val makeupData: StateFlow<MakeUpUiState> =
        makeupRepository.listFlow.combine(makeupRepository.downloadStateHolder.messages) { list, message ->
            // A match means the message is not null.
            list.find { it.mId == message?.mId }?.downloadProgress = message!!.downloadProgress
            // The same list object is returned, so the progress lives on the entity objects the
            // repository list holds.
            list
        }.combine(makeupRepository.downloadStateHolder.successes) { list, succeed ->
            val entity = list.find { it.mId == succeed.mId }
            // A success with no matching mId leaves the list untouched; a match gets both its
            // progress and its state.
            entity?.downloadProgress = succeed.downloadProgress
            entity?.downloadState = succeed.downloadState
            list
        }.map {
            // Sorting and inserting "none" happen on a copy so the repository's list is not
            // reordered or grown.
            val list = mutableListOf<MakeUpEntity>()
            list.addAll(it)
            if (list.size > 1) {
                list.sortWith(Comparator { v1, v2 ->
                    compareValues(v1.sort, v2.sort)
                })
            }
            // Inserted after sorting, so "none" stays at index 0 whatever the other entries' sort
            // values are.
            list.add(0, noneEntity)
            MakeUpUiState(list)
        }.stateIn(videoStudioStateHolder.viewModelScope, SharingStarted.WhileSubscribed(), MakeUpUiState(emptyList()))

    /**
     * Null while "none" is selected; otherwise the alpha of the selected entity.
     */
    val progressState = MutableStateFlow<Int?>(null)
    val progressFlow: StateFlow<Int?> = progressState

    /**
     * The default range is 0 to 100; setEnabled(true) pushes its lower bound as the alpha.
     */
    val alphaRangeState = MutableStateFlow(Range(0, 100))
    val alphaRangeFlow: StateFlow<Range<Int>?> = alphaRangeState

    /**
     * Holds the selected entity's default alpha, not the user's adjusted value.
     */
    val alphaState = MutableStateFlow<Int?>(0)

    val selectedEntityState = MutableStateFlow(noneEntity)
    val selectedEntityFlow: StateFlow<MakeUpEntity?> = selectedEntityState

    /**
     * Maps a page index to comma-joined mIds; only indices 0 to 9 are filled.
     */
    private val pageMIds by lazy {
        hashMapOf<Int, String>()
    }

    /** The packed material ids by page, as the impression event reports them. */
    fun getPageMIds(): Map<Int, String> = pageMIds

    private var pageIndex = 0

    /**
     * onEnter checks this flag and isDraftApplied before it re-enables the effect.
     */
    internal var isEffectChosen = false

    internal var isDraftApplied = false

    /**
     * Keyed by entity id; updateProgress ignores any entity with no entry here, including "none".
     */
    internal val alphaByEntityId = hashMapOf<Long, Int>()
    // MakeupPage's backup of alphaByEntityId, taken on reset and restored on cancel.
    internal val savedProgressMap = hashMapOf<Long, Int>()

    /**
     * Consumed by EffectCollector, which clears it once the matching entity is downloaded and
     * selected.
     */
    internal var pendingMId: String? = null
    internal var savedEntity: MakeUpEntity? = null

    internal var timer: Timer? = null
    internal var timerTask: MakeupEditTimerTask? = null
    /**
     * Once set, the pro hint is not logged again for this controller.
     */
    private var hintShown = false

    override fun observeEnabled(): StateFlow<Boolean?> {
        return MutableStateFlow(null)
    }

    /**
     * When enabled, the alpha is set to the range's lower bound (0 with the default range); when
     * disabled, the current progress is restored if there is one.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            alphaRangeState.value.let {
                videoStudioStateHolder.updateMakeupAlpha(it.lower, it)
            }
        } else {
            progressState.value?.let {
                videoStudioStateHolder.updateMakeupAlpha(it, alphaRangeState.value)
            }
        }
    }

    override fun observeVisible(): StateFlow<Boolean?> {
        return MutableStateFlow(null)
    }

    /**
     * Re-applies the kept selection without reporting, so re-entering the tab records no new
     * effect data.
     */
    override fun onEnter() {
        if (isEffectChosen || isDraftApplied) {
            videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.MAKE_UP)
            setCurrentSelected(selectedEntityState.value, false)
        }
    }

    override fun onExit() {

    }

    override fun release() {
    }

    fun applyDraftEffect(progress: Int, mId: String) {
        isDraftApplied = true
        videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.MAKE_UP)
        videoStudioStateHolder.viewModelScope.launch {
            // Only the list's current value is searched; if the mId is absent, the effect stays
            // enabled but nothing is selected.
            val entity = makeupRepository.listFlow.first().find { it.mId == mId }
            if (entity != null) {
                setCurrentSelected(entity, false)
                // setCurrentSelected has already seeded alphaByEntityId, so this update is not
                // dropped; TRACKING means nothing is recorded.
                updateProgress(ProgressInfo(progress, false, TrackingStatus.TRACKING))
            }
        }
    }

    internal fun updateProgress(progressInfo: ProgressInfo) {
        val lastAlpha = (alphaByEntityId[selectedEntityState.value.id] ?: return)
        // An unchanged value skips the whole update, recording included.
        if (lastAlpha != progressInfo.progress) {
            alphaByEntityId[selectedEntityState.value.id] = progressInfo.progress
            progressState.value = progressInfo.progress
            val alphaRange = alphaRangeState.value
            videoStudioStateHolder.updateMakeupAlpha(progressInfo.progress, alphaRange)
            // Effect data is recorded only when tracking stops, for example at the end of a drag,
            // not on every intermediate value.
            if (progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
                videoStudioStateHolder.recordMakeupEffectData(selectedEntityState.value.mId, progressInfo.progress)
            }
        }
    }

    private fun setCurrentSelected(entity: MakeUpEntity, report: Boolean) {
        // show hint when a pro entity has been selected
        videoStudioStateHolder.viewModelScope.launch(Dispatchers.Main) {
            if (!entity.isPro) {
                return@launch
            }
            if (hintShown) {
                return@launch
            }
            // Members (pro or trial) own the pro entities, so they get no hint.
            if (billingRepository.isProOrTrialPro.first()) {
                return@launch
            }
            AppContextHolder.getAnalytics().logEvent("hint_impression", MakeupPageLogger())
            hintShown = true
            delay(3000)
        }

        // Read before the effect changes so that playback can be resumed afterwards; this happens
        // only for non-none entities.
        val wasPlaying = videoStudioStateHolder.isPlaying.value

        selectedEntityState.value = entity
        if (entity.isNone) {
            progressState.value = null
            videoStudioStateHolder.changeMakeupEffect(null)
        } else {
            alphaState.value = entity.alpha
            // The first selection seeds the entity's default alpha; later selections keep the
            // user's value. Example: default 60, dragged to 30, reselected: 30.
            if (!alphaByEntityId.contains(entity.id)) {
                alphaByEntityId[entity.id] = entity.alpha
            }
            val alpha = alphaByEntityId[entity.id]!!
            progressState.value = alpha
            videoStudioStateHolder.changeMakeupEffect(PathUtils.getMakeUpPath(entity))
            videoStudioStateHolder.updateMakeupAlpha(alpha, alphaRangeState.value)

            if (wasPlaying) {
                videoStudioStateHolder.play()
            }
        }

        if (report) {
            // Reporting "none" records 0 because its progress is null.
            videoStudioStateHolder.recordMakeupEffectData(entity.mId, progressState.value ?: 0)
        }
    }

    /** Selects the pending entity once makeupData shows it downloaded; suspends while collecting. */
    internal suspend fun initEffect() = InitEffect(this)()

    internal fun selectEntity(entity: MakeUpEntity, report: Boolean) = setCurrentSelected(entity, report)

    /** Starts the repository download of [entity] in the studio's scope. */
    internal fun startDownload(entity: MakeUpEntity) {
        videoStudioStateHolder.viewModelScope.launch { StartDownload(this@MakeupEditController, entity)() }
    }

    fun reportAndReset(action: ThrowingPlaceholderAction?) {
        // With nothing queued, no event is logged and the action is not invoked.
        if (pageMIds.isNotEmpty()) {
            AppContextHolder.getAnalytics().logEvent("ig_videoedit_sucai_impression", MakeupIdsLogger(this))
            pageIndex = 0
            pageMIds.clear()
            action?.invoke()
        }
    }

    private class StartDownload(private val controller: MakeupEditController, private val makeUpEntity: MakeUpEntity) {
        suspend operator fun invoke() {
            controller.makeupRepository.startDownload(makeUpEntity)
        }
    }

    private class InitEffect(private val controller: MakeupEditController) {
        suspend operator fun invoke() {
            // Collecting a StateFlow does not complete by itself, so the caller stays suspended
            // until its coroutine is cancelled.
            controller.makeupData.collect(EffectCollector(controller))
        }

        private class EffectCollector(private val controller: MakeupEditController) : FlowCollector<MakeUpUiState> {
            override suspend fun emit(value: MakeUpUiState) {
                if (controller.pendingMId == null) {
                    return
                }

                // An entity that matches but is not yet downloaded is skipped; a later emission
                // with it downloaded selects it and reports it.
                controller.makeupData.value.entities.firstOrNull { it.mId == controller.pendingMId }?.takeIf {
                    it.isDownloaded
                }?.let {
                    controller.setCurrentSelected(it, true)
                    controller.pendingMId = null
                }
            }
        }
    }

    companion object {
        /**
         * Example: page 0 holds 95 characters and the mId has 5, so 95 + 5 + 1 = 101 exceeds 100
         * and the id moves to page 1. On a full page 9, the pages are reported and cleared, and
         * the id starts a fresh page 0.
         */
        internal fun MakeupEditController.appendMId(mId: String) {
            val str = pageMIds[pageIndex]
            if (str.isNullOrEmpty()) {
                pageMIds[pageIndex] = mId
                return
            }

            // Maximum 100 characters per item including separators(,)
            if (str.length + mId.length + 1 <= 100) {
                pageMIds[pageIndex] = "$str,$mId"
                return
            }

            // Max 10 items
            if (pageIndex >= 9) {
                reportAndReset(null)
                appendMId(mId)
                return
            }

            // The recursive call lands on the next page; an empty page takes the id directly.
            pageIndex++
            appendMId(mId)
        }
    }
}
