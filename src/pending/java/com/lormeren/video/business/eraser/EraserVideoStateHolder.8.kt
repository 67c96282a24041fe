package com.lormeren.video.business.eraser

import androidx.lifecycle.viewModelScope
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.subscription.SubscriptionAccessHelper
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LoggerProvider

class EraserVideoStateHolder : BasicStateHolder() {

    internal var selectedVideo: MediaItem.VideoItem? = null

    internal var pendingResultItem: PendingResultItem? = null

    internal var removeJob: Job? = null

    private val maskFrames: LinkedHashMap<Int, EraserMaskFrame>

    internal val _editorMode: MutableStateFlow<EraserVideoEditorMode>

    internal val _removeSubmitting: MutableStateFlow<Boolean>

    private val _appliedAutoTabs: MutableStateFlow<Set<EraserVideoRemoveTab>>

    private val _removeTab: MutableStateFlow<EraserVideoRemoveTab?>

    internal val _showRemoveLoadingDialog: MutableStateFlow<Boolean>

    private val billingRepository: BillingRepository
    var openSubscriptionOnQuotaBlocked: () -> Unit
    private var pendingCreditsWereUsed: Boolean? = null
    private var pendingCloudFunctionUsage: CloudFunctionUsage? = null

    internal var handoffContext: HandoffContext? = null

    private val trimParams: TrimParams

    private fun startRemoveAfterQuotaCheck(startRemove: () -> Unit) {
        // Only the Auto editor mode is bound to a remove tab; People removal cannot be submitted.
        val tab = when (_editorMode.value) {
            EraserVideoEditorMode.Auto -> _removeTab.value
            else -> null
        }
        // An Auto submit with no tab or the People tab stops here and resets the submit state.
        // Other modes pass a null tab on to resolveFunctionCode.
        if (_editorMode.value == EraserVideoEditorMode.Auto && (tab == null || tab == EraserVideoRemoveTab.People)) {
            _removeSubmitting.value = false
            removeJob = null
            return
        }
        val functionCode = resolveFunctionCode(tab)
        // Cleared before each request so credit and usage values from an earlier submission never
        // carry over; the access callbacks below fill them in again.
        pendingCreditsWereUsed = null
        pendingCloudFunctionUsage = null
        removeJob = viewModelScope.launch(Dispatchers.Main) {
            // Only the first value of the flow is read, so the quota is checked once per submit
            // and not watched afterwards.
            val hasQuota = billingRepository.reportVisibleTabSelected.first()
            val hasAccess = SubscriptionAccessHelper.requestFunctionAccess(
                functionType = functionCode,
                hasQuota = hasQuota,
                openSubscriptionAfterQuotaBlocked = openSubscriptionOnQuotaBlocked,
                onCreditsUsedRecorded = { used -> pendingCreditsWereUsed = used },
                onCloudFunctionUsageRecorded = { usage -> pendingCloudFunctionUsage = usage }
            )
            if (!hasAccess) {
                LoggerProvider.getLogger().info("EraserVideoStateHolder") {
                    "submitRemoveProcessing blocked by subscription quota tab=${_removeTab.value} functionCode=$functionCode"
                }
                // When access is refused, the submitting flag and the job reference are both
                // cleared, just as on the early return above.
                _removeSubmitting.value = false
                removeJob = null
                return@launch
            }
            startRemove()
        }
    }

    private fun startTrimmingAlreadyTrimmingMessage(): String = "startTrimming skipped: already trimming"
    private fun startTrimmingNoClipMessage(): String = "startTrimming skipped: currentClip is null"
    private fun startTrimmingStartMessage(outputPath: String): String {
        val start = trimParams.positionOutput.value
        val end = trimParams.durationOutput.value
        return "startTrimming start=$start, end=$end, output=$outputPath"
    }

    /**
     * Every early exit below resets _removeSubmitting, so a skipped submit never leaves the UI
     * stuck in the submitting state.
     */
    private fun submitAutoRemove() {
        val video = selectedVideo ?: run {
            LoggerProvider.getLogger().error("EraserVideoStateHolder", ::submitAutoRemoveNoVideoMessage)
            _removeSubmitting.value = false
            return
        }
        val tab = _removeTab.value ?: run {
            LoggerProvider.getLogger().info("EraserVideoStateHolder", ::submitAutoRemoveNoTabMessage)
            _removeSubmitting.value = false
            return
        }
        if (tab in _appliedAutoTabs.value) {
            LoggerProvider.getLogger().info("EraserVideoStateHolder") {
                "submitAutoRemove skipped: tab=$tab already applied in this session"
            }
            _removeSubmitting.value = false
            return
        }
        // People returns before any input is resolved or cache directory created. The other tabs
        // each map to their own async endpoint.
        val (taskPath, taskType) = when (tab) {
            EraserVideoRemoveTab.People -> {
                LoggerProvider.getLogger().info("EraserVideoStateHolder", ::submitAutoRemovePeopleOfflineMessage)
                _removeSubmitting.value = false
                return
            }
            EraserVideoRemoveTab.Watermark ->
                "/v1/videoinpainting_async" to "mtlab"
            EraserVideoRemoveTab.Subtitle ->
                "/v1/videosubtitle_remove_async" to "mtlab"
        }
        val inputQueryResult = resolveRemoveInput(video)
        val downloadPath = PathUtils.getVideoCachePath("_eraser_auto")
        // The download directory is created before its path is stored in the handoff context.
        File(downloadPath).makeDirs()
        handoffContext = HandoffContext(inputQueryResult.uri, taskPath, taskType, downloadPath, inputQueryResult.sourceUrl)
        pendingResultItem = PendingResultItem(inputQueryResult.sourcePath, EraserVideoEditorMode.Auto, tab, null)
        LoggerProvider.getLogger().info("EraserVideoStateHolder") {
            "submitAutoRemove start inputUri=${inputQueryResult.uri}, inputPath=${inputQueryResult.sourcePath}, tab=${_removeTab.value}, taskPath=$taskPath, taskType=$taskType, downloadPath=$downloadPath"
        }
        startRemoveAfterQuotaCheck {
            beginBackgroundRemoveProgress()
            val taskId =
                registerForegroundTaskIfNeeded()
            // Without a foreground task id there is nothing to bind progress to, so the loading
            // dialog is hidden here.
            if (taskId != null) {
                bindToMultiTask(taskId)
            } else {
                _showRemoveLoadingDialog.value = false
            }
        }
    }

    private fun submitAutoRemoveNoVideoMessage(): String = "submitAutoRemove skipped: selectedVideo is null"
    private fun submitAutoRemoveNoTabMessage(): String = "submitAutoRemove skipped: no remove category selected"
    private fun submitAutoRemovePeopleOfflineMessage(): String = "submitAutoRemove skipped: People removal is offline"

    private fun submitManualRemove() {
        val video = selectedVideo ?: run {
            LoggerProvider.getLogger().error("EraserVideoStateHolder", ::submitManualRemoveNoVideoMessage)
            _removeSubmitting.value = false
            return
        }
        // maskFrames keeps insertion order, not frame order, so the frames are sorted by
        // frameIndex before they are snapshotted or submitted.
        val sortedFrames = maskFrames.values.sortedWith(compareBy<EraserMaskFrame> { it.frameIndex })
        if (sortedFrames.isEmpty()) {
            LoggerProvider.getLogger().info("EraserVideoStateHolder", ::submitManualRemoveNoMaskMessage)
            _removeSubmitting.value = false
            return
        }
        // Mask preparation runs on Dispatchers.Default. Every state or UI step switches back to
        // Main.
        removeJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                val fullyPaintedFrame = findFullyPaintedMaskFrame(sortedFrames)
                // A fully painted frame is applied locally through applyMaskFrame, and no remove
                // request is submitted for it.
                if (fullyPaintedFrame != null) {
                    withContext(Dispatchers.Main) {
                        applyMaskFrame(fullyPaintedFrame)
                    }
                } else {
                    val snapshots = snapshotMaskFrames(sortedFrames)
                    val downloadPath = PathUtils.getVideoCachePath("_eraser_manual")
                    File(downloadPath).makeDirs()
                    withContext(Dispatchers.Main) {
                        submitPreparedManualRemove(video, snapshots, downloadPath)
                    }
                }
            } catch (c: kotlinx.coroutines.CancellationException) {
                throw c
            } catch (t: Throwable) {
                LoggerProvider.getLogger().error("EraserVideoStateHolder") { "submitManualRemove prepare mask frames failed: ${t.message.orEmpty()}" }
                withContext(Dispatchers.Main) {
                    reportManualRemoveFailure(t)
                }
            }
        }
    }

    private fun submitManualRemoveNoVideoMessage(): String = "submitManualRemove skipped: selectedVideo is null"
    private fun submitManualRemoveNoMaskMessage(): String = "submitManualRemove skipped: no mask images"

    /**
     * Expects the snapshots already ordered by frameIndex, as submitManualRemove passes them. It
     * must be called on Main.
     */
    internal fun submitPreparedManualRemove(
        video: MediaItem.VideoItem,
        maskFrameSnapshots: List<EraserMaskFrame>,
        downloadPath: String
    ) {
        LoggerProvider.getLogger().info("EraserVideoStateHolder") {
            submitPreparedManualRemoveMessage(video, maskFrameSnapshots, downloadPath)
        }
        startRemoveAfterQuotaCheck {
            submitPreparedManualRemoveAction(video, maskFrameSnapshots, downloadPath)
        }
    }

}
