/*
 * Runs the enhancement screen for a picked video or photo. On creation it copies navigation
 * arguments into shared state holders. It then either restores a finished background multi-task
 * result, binds to a task that is still running, or starts fresh, and it logs an edit_enter
 * analytics event. Lifecycle callbacks are forwarded to an optional player lifecycle handler, and
 * they pause, resume or tear down the enhance state holder. The Compose root collects flows from
 * the enhance, trim, subscription and AI repair holders to pick the toolbar, compare controls,
 * trimming UI and dialogs. Most user actions go back into the enhance holder or navController, and
 * handleBack arbitrates what a back press does.
 */
package com.lormeren.video.business.enhance.video

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import com.lormeren.video.composable.SelectedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.analytics.MediaUtils.fileExists as isFileValid
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.devil.localizationchecklist.ChecklistHasTasksCheck
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.showConfirmDialog
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.actionDialog
import com.lormeren.video.dialog.loadingDialog
import com.lormeren.video.dialog.SharePlatformDialog
import com.lormeren.video.dialog.ShowProgressDialog
import com.lormeren.video.dialog.ImpressionDialog
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.ColorUtils
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnStarted
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog
import app.navigation.args.NavTypeBase
import app.navigation.args.NavArgumentsBuilder
import media.listeners.CompositeMediaListener
import theme.LocalAppColors
import app.theme.AppTheme
import android.widget.FrameLayout
import app.analytics2.getAnalytics

/**
 * Screen state does not live in the fragment. It lives in the state holders obtained through
 * stateHolder, and the fragment wires them to lifecycle events and to the composed UI.
 */
class VideoEnhanceScreen : BasicScreen(), CompositeMediaListener {

    /**
     * This field is filled only by registerCallbacks and stays null otherwise, so every forwarding
     * call below goes through a null-safe call. onDestroy clears it.
     */
    @JvmField
    var playerView: FragmentLifecycleHandler? = null

    override fun registerCallbacks(lifecycle: LifecycleCallbacks<*>?) {
        // This is a safe cast: any other LifecycleCallbacks type, or null, leaves playerView null,
        // and no pause, resume or destroy calls are forwarded.
        playerView = lifecycle as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.logger().info("VideoEnhanceScreen") { "onCreate" }
        super.onCreate(savedInstanceState)

        repeatOnCreated {
            setStatusBarColorRes(R.color.background, false)
            setNavigationBarColorRes(R.color.background, false)
        }
        // These copies read the lazy argument properties for the first time. They must run before
        // anything in the holder uses dayuFrom or isAiRepairPro.
        enhanceStateHolder.dayuFrom = dayuFrom
        enhanceStateHolder.isAiRepairPro = isAiRepairPro

        // multiTaskId is a delegated property, so it is copied to a local to allow the smart cast
        // to a non-null String inside the if.
        val taskId = multiTaskId
        val multiTaskUiData: MultiTaskUiData? = if (taskId != null) {
            enhanceStateHolder.taskId = taskId
            enhanceStateHolder.getMultiTaskUiData(taskId)
        } else null

        // Any known task sets the enhance type from its extra and marks AI repair as restored from
        // background, whether or not the task succeeded.
        if (multiTaskUiData != null) {
            enhanceStateHolder.setEnhanceType(multiTaskUiData.extra?.enhanceType)
            aiRepairStateHolder.isRestoredFromBackground = true
        }

        // An explicit feature_id argument takes precedence. Without it the task's enhance type
        // supplies the feature id, and when both are absent the id stays null.
        enhanceStateHolder.dayuFeatureId = featureId ?: multiTaskUiData?.extra?.enhanceType?.featureId

        val oldClipPath = multiTaskUiData?.sourcePath
        val newClipPath = multiTaskUiData?.downloadPath
        val mediaType = multiTaskUiData?.mediaType

        // A result counts only when the task state is SUCCESS, the download path is non-empty and
        // the file check passes. For example, a SUCCESS task whose file was deleted is not valid,
        // so it falls to the bind branch.
        val valid = multiTaskUiData?.state == MultiTaskState.SUCCESS &&
            !newClipPath.isNullOrEmpty() &&
            isFileValid(newClipPath)

        // Exactly one of three paths runs: restore a finished result, bind to an existing task, or
        // just log that there is nothing to restore.
        if (oldClipPath != null && valid) {
            AppLog.logger().info("VideoEnhanceScreen") {
                "restore from multi task, clip=$oldClipPath, result=$newClipPath, type=$mediaType"
            }
            // Only MediaType.IMAGE builds an image item; any other type, including null, is
            // treated as video.
            val multiTaskViewData = if (mediaType == MediaType.IMAGE) {
                MediaItem.ImageItem.ImageItemFactory.create(path = oldClipPath)
            } else {
                MediaItem.VideoItem.VideoItemFactory.create(path = oldClipPath)
            }
            val holder = enhanceStateHolder
            // This replaces the selectedMedia flow object itself rather than emitting into it. It
            // happens in onCreate, before the composable root first collects the flow.
            holder.selectedMedia = MutableStateFlow(multiTaskViewData)
            holder.clipFilePath = oldClipPath
            // valid already rejected null and empty paths, so the non-null assertion cannot throw
            // here.
            holder.enhanceVideoPath = newClipPath!!
            // Setting this flag changes later behaviour. handleBack then navigates up without the
            // unsaved dialog, and the compare controls drop the switch to the AI repair tab.
            holder.isFromMultiTask.value = true
            // A restored result opens straight in the Enhance tab, showing the finished output.
            holder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance)
            AppLog.logger().info("VideoEnhanceScreen") { "restore from multi task finished" }
        } else if (multiTaskUiData != null) {
            AppLog.logger().info("VideoEnhanceScreen") { "bind to multi task, state=${multiTaskUiData.state}" }
            // multiTaskId is non-null here, because multiTaskUiData can only be non-null when the
            // task id was present.
            enhanceStateHolder.bindToMultiTask(multiTaskId)
        } else {
            AppLog.logger().info("VideoEnhanceScreen") {
                "no multi task result, clip=$oldClipPath, result=$newClipPath"
            }
        }

        // The callback is registered each time the lifecycle reaches started. isEnabled reads
        // showUnSaveDialog once at registration, so it is off when the unsaved dialog is already
        // showing.
        repeatOnStarted {
            // 注册效果预览页面Content的返回事件
            registerOnBackPressedCallback(false) {
                handleBack()
            }.apply {
                isEnabled = !enhanceStateHolder.showUnSaveDialog.value
            }
        }

        // These values are read before isProcessing is reset. If a whacky play run was still
        // processing, this entry is treated as its callback and no edit_enter event is logged.
        val currentWhackyTaskId = WhackyPlayDefaults.currentPlayId
        val isWhackyCallback = WhackyPlayDefaults.isProcessing

        // The flag is cleared on every creation, so the next ordinary entry logs again.
        WhackyPlayDefaults.isProcessing = false
        if (!isWhackyCallback) {
            val isWhackyPlay = multiTaskUiData?.extra?.enhanceType == EnhanceType.WhackyPlay
            val dayuFeatureId = enhanceStateHolder.dayuFeatureId
            // Whacky play tasks always report the tool as "meme". Every other entry maps the
            // feature id through FeatureNameMapper, which may yield null.
            val featureName = if (isWhackyPlay) "meme" else FeatureNameMapper.mapFeatureName(dayuFeatureId)

            // enter_type is derived only for the "enhance" and "ai_repair" tool names. For
            // example, f_hd gives "100000", an unlisted enhance id gives null, and AI repair gives
            // "101002" for pro and "101001" otherwise.
            val enterType: String? = if (featureName == "enhance") {
                when (dayuFeatureId) {
                    "f_enhance_auto" -> "100001"
                    "f_ai_4k" -> "100003"
                    "f_ultra_hd" -> "100001"
                    "f_portrait_enhance" -> "100002"
                    "f_hd" -> "100000"
                    "f_enhance" -> "100001"
                    else -> null
                }
            } else if (featureName == "ai_repair") {
                if (isAiRepairPro) "101002" else "101001"
            } else null
            getAnalytics().logEvent("edit_enter") {
                // Each parameter is added only when non-null, so an unmapped feature can log
                // edit_enter with no parameters at all.
                featureName?.let { addStringParam("tools", it) }
                if (enterType != null) {
                    addStringParam("enter_type", enterType)
                }
            }
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        AppTheme.applyTheme(true) {
            VideoEnhanceScreenRoot()
        }
    }

    override fun onDestroy() {
        AppLog.logger().info("VideoEnhanceScreen") { "onDestroy" }
        super.onDestroy()
        // The handler hears about destruction after the base class finishes. The field is then
        // nulled so no later callback reaches it.
        playerView?.onFragmentDestroyed(this)
        playerView = null
    }

    override fun onDestroyView() {
        AppLog.logger().info("VideoEnhanceScreen") { "onDestroyView" }
        super.onDestroyView()
    }

    override fun onPause() {
        AppLog.logger().info("VideoEnhanceScreen") { "onPause, isRemoving=$isRemoving" }
        // Player pause is skipped while a save is running, so saving does not stop the player
        // handler.
        playerView?.takeIf { !enhanceStateHolder.isSaving() }?.onFragmentPaused(this)

        super.onPause()
        // Playback and saving pause on every pause. Only when the fragment is being removed is the
        // holder destroyed, and that happens after pausing.
        enhanceStateHolder.pause()
        enhanceStateHolder.pauseSaving()
        if (isRemoving) {
            AppLog.logger().info("VideoEnhanceScreen") { "destroy state holder" }
            enhanceStateHolder.destroy()
            AppLog.logger().info("VideoEnhanceScreen") { "state holder destroyed" }
        }

        AppLog.logger().info("VideoEnhanceScreen") { "onPause finished" }
    }

    override fun onResume() {
        // requireActivity throws when no activity is attached, so attach and resume are forwarded
        // only with a live activity, and always in that order.
        playerView?.let {
            requireActivity()
            it.onFragmentAttached(this)
            it.onFragmentResumed(this)
        }

        super.onResume()
        // This matches pauseSaving in onPause, so a save interrupted by backgrounding continues on
        // return.
        enhanceStateHolder.resumeSaving()

        // first() takes the current share-to-export result once. When it is true, the flag is
        // reset and the recommend dialog hidden before exporting, so a later resume does not
        // export twice. Only AI repair passes analytics built from the used effect beans.
        lifecycleScope.launch {
            if (!subscriptionStateHolder.shareToExportResult.first()) return@launch
            subscriptionStateHolder.resetShareToExportResult()
            subscriptionStateHolder.setRecommendDialogVisibility(false)
            enhanceStateHolder.export(
                this@VideoEnhanceScreen,
                if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) {
                    buildAnalyticsValue(aiRepairStateHolder.usedEffectBeans)
                } else null
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logger().info("VideoEnhanceScreen") { "onViewCreated" }
        // The holder calls this lambda when quota blocks the user. It opens the subscription flow
        // through VideoEnhanceSubscriptionAction bound to this screen.
        enhanceStateHolder.openSubscriptionOnQuotaBlocked = {
            VideoEnhanceSubscriptionAction(this, 0).invoke()
        }

        // Both collectors run on Main in the view lifecycle scope, so they stop when the view is
        // destroyed and restart with a new view.
        viewLifecycleOwner.lifecycleScope.apply {
            launch(Dispatchers.Main) {
                enhanceStateHolder.loadingProgressState.collect(EnhanceStateCollector(this@VideoEnhanceScreen))
            }
            launch(Dispatchers.Main) {
                enhanceStateHolder.memberQuotaBlockedEvent.collect {
                }
            }
        }

        // exportedEvent is observed with the view lifecycle owner, so delivery stops with the view
        // rather than the fragment.
        enhanceStateHolder.exportedEvent.observe(viewLifecycleOwner, ChangedObserverAdapter(MultiTaskResultHandler(this, 0)))
    }

    /**
     * The four argument names here must match the keys read by the lazy argument properties below.
     * Three are optional strings, and ai_repair_pro defaults to false.
     */
    open class Route(path: String) : ScreenDestination<VideoEnhanceScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            addArgument("multi_task_id", NavTypeBase.stringType, true)
            addArgument("feature_id", NavTypeBase.stringType, true)
            addArgument("dayu_from", NavTypeBase.stringType, true)
            addArgument("ai_repair_pro", NavTypeBase.boolType, defaultValue = false)
        }
    }

    /**
     * Recomposes from many holder flows. It derives the trim limits and layout choices, then
     * stacks the toolbar layout, optional compare controls, the AI repair panel, trimming UI and
     * any active dialogs in declaration order.
     */
    @Composable
    fun VideoEnhanceScreenRoot() {
        val freeTrialCount by flowOf(1).collectAsState(initial = 0)
        val isSubscribed by subscriptionStateHolder.isSubscriber.collectAsState()
        val shareToExportResult by subscriptionStateHolder.shareToExportResult.collectAsState()
        val isShareToExportDialogShowed by subscriptionStateHolder.isShareToExportDialogShowed.collectAsState()
        val shareToExportDialogVisible by subscriptionStateHolder.shareToExportDialogVisible.collectAsState()
        val recommendDialogVisible by subscriptionStateHolder.recommendDialogVisible.collectAsState()
        val isPlaying by enhanceStateHolder.isPlaying.collectAsState()
        val currentPositionMs by enhanceStateHolder.videoCurrPos.collectAsState()
        val totalDurationMs by enhanceStateHolder.videoDuration.collectAsState()
        val selectState by enhanceStateHolder.selectedState.collectAsState()
        val selectedMedia by enhanceStateHolder.selectedMedia.collectAsState()
        val isTrimming by enhanceStateHolder.isVideoTrimShowing.collectAsState()
        val trimStartMs by enhanceStateHolder.trimParams.trimStartMs.collectAsState()
        val trimEndMs by enhanceStateHolder.trimParams.trimEndMs.collectAsState()

        val enhanceType = enhanceStateHolder.enhanceType
        // For pro enhance types, trimming and export are enabled only for subscribers in India or
        // Russia, and users elsewhere are always enabled. For example, a pro type with isIndia
        // true and no subscription gives false, so export opens the subscription page.
        val isTrimEnabled = if (enhanceStateHolder.checkPro(enhanceType)) {
            if (subscriptionStateHolder.isIndia() || subscriptionStateHolder.isRussia()) {
                isSubscribed
            } else true
        } else true
        // Because && binds tighter than ||, the low limits apply to AI4K or to pro AI repair.
        // Subscribers get 5 or 10 minutes (300 or 600 s) and others get 30 or 60 s. For example, a
        // non-subscriber on AI4K gets 30 s, so maxTrimSelectionLength is 30000 ms.
        val maxTrimSeconds = if (isSubscribed) {
            val maxTrimLengthVipMinute = if (enhanceType == EnhanceType.AI4K ||
                enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro
            ) 5 else 10
            maxTrimLengthVipMinute * 60
        } else {
            if (enhanceType == EnhanceType.AI4K || enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro) 30
            else 60
        }
        val maxTrimSelectionLength = maxTrimSeconds * 1000L
        // The same type test picks the minimum selection: 5 for AI4K and pro AI repair, otherwise
        // 10. It is passed to the trimmer as minDurationSec.
        val trimMinSelectionLength = if (enhanceType == EnhanceType.AI4K ||
            enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro
        ) 5 else 10

        // Keyed on the millisecond limit, so the holder is updated again whenever subscription
        // status or type changes it.
        LaunchedEffect(maxTrimSelectionLength) {
            enhanceStateHolder.setTrimDurationLimit(maxTrimSelectionLength)
        }

        val isAiRepairEdit by enhanceStateHolder.isAiRepairEdit.collectAsState()
        val isEnhanceCompareMode by enhanceStateHolder.isEnhanceCompareMode.collectAsState()
        val bottomTabMode by enhanceStateHolder.bottomTabMode.collectAsState()
        val showUnSaveDialog by enhanceStateHolder.showUnSaveDialog.collectAsState()
        val isDetecting by aiRepairStateHolder.isDetecting.collectAsState()
        val isFromMultiTask by enhanceStateHolder.isFromMultiTask.collectAsState()
        val showAiColorTips by aiRepairStateHolder.showAiColorTips.collectAsState()

        // Logs once on entry and again whenever any of the three keys changes.
        LaunchedEffect(isEnhanceCompareMode, bottomTabMode, isFromMultiTask) {
            AppLog.logger().info("VideoEnhanceScreen") {
                "compareMode=$isEnhanceCompareMode, tab=$bottomTabMode, fromMultiTask=$isFromMultiTask"
            }
        }

        val titleRes = if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) 2131886262 else 2131886731
        // The video controller toolbar appears only for video media while neither trimming nor
        // comparing; in every other case the type is null.
        val toolBarType = if (selectedMedia is MediaItem.VideoItem && !isTrimming && !isEnhanceCompareMode) {
            ToolBarType.VIDEO_CONTROLLER
        } else null
        // Trimming takes precedence over AI repair edit when choosing the bottom padding for the
        // content.
        val contentPadding = if (isTrimming) {
            PaddingValues(bottom = 178.dp)
        } else if (isAiRepairEdit) {
            PaddingValues(bottom = 236.dp)
        } else {
            PaddingValues(bottom = 232.dp)
        }

        VideoEnhanceToolBarLayout(
            toolBarType,
            titleRes,
            isEnhanceCompareMode,
            { handleBack() },
            {
                // The export click is tested in order. If trimming is not enabled, it opens the
                // subscription page. If there is no share result and the share dialog was never
                // shown, it shows that dialog. Otherwise it exports without analytics.
                if (!isTrimEnabled) {
                    VideoEnhanceSubscriptionAction(this, 0).invoke()
                } else if (!shareToExportResult && !isShareToExportDialogShowed) {
                    subscriptionStateHolder.setShareToExportDialogVisibility(true)
                } else {
                    enhanceStateHolder.export(this, null)
                }
            },
            isPlaying,
            currentPositionMs,
            totalDurationMs,
            PlayPauseAction(this, 0)::invoke,
            { position: Long -> enhanceStateHolder.seekTo(position) },
            {},
            {
                // LocalAppColors is read inside this composable slot. AI repair forces a black
                // background, and the hex string is handed to MediaKitLayoutFactory.
                val colors = LocalAppColors.current
                val backgroundColor = if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) {
                    ColorUtils.colorToHex(Color.Black)
                } else {
                    ColorUtils.colorToHex(colors.background)
                }
                // The factory runs when the view is created, and update is empty. Later changes to
                // the background colour or maxTrimSelectionLength therefore do not reach the
                // existing view.
                AndroidView(
                    factory = { context ->
                        MediaKitLayoutFactory(this, backgroundColor, maxTrimSelectionLength).invoke(context) as FrameLayout
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = {}
                )
            },
            contentPadding,
            !isAiRepairEdit,
            isTrimEnabled,
            isAiRepairEdit,
            enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR,
            true,
            true,
            {
                // Each click switches the compare view between the two sides.
                enhanceStateHolder.selectedState.value =
                    if (selectState == SelectedState.Left) SelectedState.Right else SelectedState.Left
            }
        )

        // The switch to the AI repair tab is offered only for non-pro AI repair that did not come
        // from a multi-task; otherwise that callback is null.
        if (isEnhanceCompareMode) {
            EnhanceControls(
                selectState,
                { state: SelectedState -> enhanceStateHolder.selectedState.value = state },
                if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR && !isAiRepairPro && !isFromMultiTask) {
                    { enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.AiRepair) }
                } else null,
                selectedMedia is MediaItem.VideoItem && !isTrimming,
                isPlaying,
                currentPositionMs,
                totalDurationMs,
                PlayPauseAction(this, 0)::invoke,
                { position: Long -> enhanceStateHolder.seekTo(position) },
                {}
            )
        }

        // LaunchedEffect(Unit) runs once each time the edit panel enters composition. Detection is
        // skipped when restored from background and otherwise runs on the IO dispatcher.
        if (isAiRepairEdit) {
            LaunchedEffect(Unit) {
                if (!enhanceStateHolder.isRestoredFromBackground.value) {
                    withContext(Dispatchers.IO) {
                        aiRepairStateHolder.startDetecting()
                    }
                }
            }
            val currentEffectBeans by aiRepairStateHolder.currentEffectBeans.collectAsState()
            // Without membership and free tries the confirm opens the member page instead.
            val subscribedState = rememberUpdatedState(isSubscribed)
            val freeTrialState = rememberUpdatedState(freeTrialCount)
            AiRepairDialog(
                { enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance) },
                { EnhanceClickLambda(this, subscribedState, freeTrialState).invoke() },
                currentEffectBeans,
                { bean: EffectAdjustment -> aiRepairStateHolder.clickItem(bean) },
                showAiColorTips,
                { aiRepairStateHolder.dismissAiColorTips() }
            )
        }

        val showSaveLoading by enhanceStateHolder.showSaveLoading.collectAsState()
        val saveProgress by enhanceStateHolder.saveProgress.collectAsState()
        // This dialog is shown while showSaveLoading is true, and cancelling it calls cancelSave
        // on the holder.
        if (showSaveLoading) {
            ShowProgressDialog(saveProgress, onCancel = { enhanceStateHolder.cancelSave() })
        }

        if (isTrimming) {
            val previewList by videoTrimStateHolder.previewList.collectAsState()
            // Over the limit it pauses and offers the member page (or, for members, a tip);
            // otherwise it starts trimming.
            val subscribedState = rememberUpdatedState(isSubscribed)
            // Keyed only on the screen, so one check object survives recompositions. It reads
            // subscription through the updated State, so it still sees the current value.
            val trimCheck = remember(this) { TrimSubscriptionCheck(this, trimMinSelectionLength, subscribedState) }
            // The progress argument is the limit divided by the clip length. For example, a 60000
            // ms limit on a 120000 ms clip gives 0.5, and a clip shorter than the limit gives a
            // value above 1.
            VideoTrimForBusiness(
                isLimitedDuration = !isSubscribed,
                maxDurationSec = maxTrimSeconds,
                minDurationSec = trimMinSelectionLength,
                isPlay = isPlaying,
                position = currentPositionMs,
                durationMillis = totalDurationMs,
                togglePlay = PlayPauseAction(this, 0)::invoke,
                seek = { position: Long -> enhanceStateHolder.seekTo(position) },
                startProgress = trimStartMs,
                endProgress = trimEndMs,
                startProgressChanged = { isLeft: Boolean -> enhanceStateHolder.startMoveTrimRange(isLeft) },
                endProgressChanged = { isLeft: Boolean -> enhanceStateHolder.endMoveTrimRange(isLeft) },
                progressChanged = { start: Long, end: Long -> enhanceStateHolder.moveTrimRange(start, end) },
                confirm = { trimCheck.invoke() },
                updateTrackSize = videoTrimStateHolder::updateTrackSize,
                previewList = previewList,
                onSubscribe = { VideoEnhanceSubscriptionAction(this, 0).invoke() },
                // The share of the clip the limit covers; 1 while the duration is still unknown.
                progress = if (totalDurationMs > 0L) maxTrimSelectionLength.toFloat() / totalDurationMs else 1f,
                onClose = { handleBack() },
            )
        }

        val normalizationProgress by enhanceStateHolder.normalizationProgress.collectAsState()
        val useFreeTrailLoadingText by enhanceStateHolder.useFreeTrailLoadingText.collectAsState()
        // Built once thanks to remember without keys. stateIn with WhileSubscribed collects the
        // holder flow only while this state is collected, and it starts as false.
        val isEnhanceLoading by remember {
            enhanceStateHolder.loadingProgressState
                .map { it == VideoEnhanceStateHolder.EnhanceState.Progressing }
                .stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
        }.collectAsState()
        val restoredState = enhanceStateHolder.isRestoredFromBackground.collectAsState()
        val isRestoredFromBackground by restoredState
        // The flag is handed to VideoEnhanceClickHandler. While it is true, the loading dialog
        // stays hidden even though loading continues, and it resets only when this root leaves
        // composition.
        val loadingHidden = remember { mutableStateOf(false) }
        if (isEnhanceLoading && !loadingHidden.value) {
            // Three texts are possible: the free-trial text formatted with the count when the
            // count is above zero, a different free-trial text at zero, and the ordinary text
            // otherwise.
            val loadingText = if (useFreeTrailLoadingText) {
                if (freeTrialCount > 0) {
                    stringResource(2131886491, freeTrialCount)
                } else {
                    stringResource(2131886640)
                }
            } else {
                stringResource(2131886552)
            }
            // When restored from background, the cancel action becomes a plain navigateUp and an
            // extra button label is supplied; otherwise the label is null.
            actionDialog(
                normalizationProgress,
                loadingText,
                remember(this, restoredState) { ChecklistHasTasksCheck(1, this, restoredState) }::invoke,
                if (isRestoredFromBackground) {
                    { navController.navigateUp() }
                } else {
                    VideoEnhanceClickHandler(0, this, loadingHidden)
                },
                null,
                if (isRestoredFromBackground) stringResource(2131887165) else null
            )
        }

        // This loading dialog is shown while AI repair detection runs, and cancelling it runs
        // DetectionResetAction for this screen.
        if (isDetecting) {
            loadingDialog(null, 2131886265, onCancel = { DetectionResetAction(this, 0).invoke() })
        }

        val isVideoTrimming by enhanceStateHolder.isVideoTrimming.collectAsState()
        if (isVideoTrimming) {
            // Video trimming reuses saveProgress, the same progress value as the save dialog.
            loadingDialog(saveProgress, 2131887013, onCancel = { enhanceStateHolder.cancelVideoTrim() })
        }

        // This follows the same derived-flow pattern as the loading state, but is true only for
        // the Failure state.
        val isEnhanceFailed by remember {
            enhanceStateHolder.loadingProgressState
                .map { it == VideoEnhanceStateHolder.EnhanceState.Failure }
                .stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
        }.collectAsState()
        if (isEnhanceFailed) {
            showConfirmDialog(
                2131886258,
                2131886257,
                2131886773,
                2131886295,
                { EnhanceRetryAction(0, this, restoredState).invoke() },
                { EnhanceLoadingDismiss(0, this, restoredState).invoke() },
                style = AlertDialogStyle.VERTICAL
            )
        }

        // The dialog is closed before acting. Only a confirmed choice leaves the screen, and
        // declining keeps the user here.
        if (showUnSaveDialog) {
            ConfirmDialog { confirmed ->
                enhanceStateHolder.setShowUnSaveDialog(false)
                if (confirmed) {
                    navController.navigateUp()
                }
            }
        }

        // Shown until confirmed or dismissed. Dismissal runs MultiActionRunnable for this screen.
        if (shareToExportDialogVisible) {
            ImpressionDialog(
                onConfirm = {
                    // Confirming trades the popup for the platform sheet.
                    subscriptionStateHolder.setShareToExportDialogVisibility(false)
                    subscriptionStateHolder.setRecommendDialogVisibility(true)
                },
                onDismiss = { MultiActionRunnable(this, 0).invoke() }
            )
        }

        // Each platform click runs ShareAndStateLambda with the chosen platform. Dismissing only
        // hides the sheet.
        if (recommendDialogVisible) {
            SharePlatformDialog(
                sharePlatforms = subscriptionStateHolder.sharePlatforms,
                onPlatformClick = { platform -> ShareAndStateLambda(this, 0).invoke(platform) },
                onDismiss = { subscriptionStateHolder.setRecommendDialogVisibility(false) }
            )
        }
    }

    /**
     * All argument properties read lazily. A missing bundle gives null, or false for the pro flag.
     */
    val multiTaskId: String? by lazy { arguments?.getString("multi_task_id") }

    val featureId: String? by lazy { arguments?.getString("feature_id") }

    val dayuFrom: String? by lazy { arguments?.getString("dayu_from") }

    val isAiRepairPro: Boolean by lazy { arguments?.getBoolean("ai_repair_pro") ?: false }

    /**
     * The four screen holders come from stateHolder, and the home tab view model is shared at
     * activity scope.
     */
    val enhanceStateHolder: VideoEnhanceStateHolder by stateHolder<VideoEnhanceStateHolder>()

    val videoTrimStateHolder: VideoTrimStateHolder by stateHolder<VideoTrimStateHolder>()

    val subscriptionStateHolder: SubscriptionStateHolder by stateHolder<SubscriptionStateHolder>()

    val aiRepairStateHolder: AiRepairStateHolder by stateHolder<AiRepairStateHolder>()

    val homeTabViewModel: HomeTabViewModel by activityViewModels()

    /**
     * Checks in order. First, a visible trimmer leaves the screen. Next, an unenhanced AI repair
     * tab leaves. Then an enhanced result on another tab returns to Enhance. Finally, a multi-task
     * result leaves, and anything else asks about unsaved work. For example, after enhancing while
     * on the AI repair tab, back only switches tabs.
     */
    fun handleBack() {
        // 如果裁剪界面在显示
        if (enhanceStateHolder.isVideoTrimShowing.value) {
            navController.navigateUp()
            return
        }
        if (!enhanceStateHolder.hasBeenEnhanced.value &&
            enhanceStateHolder.bottomTabMode.value == VideoEnhanceStateHolder.BottomTabMode.AiRepair
        ) {
            navController.navigateUp()
            return
        }
        if (enhanceStateHolder.hasBeenEnhanced.value &&
            enhanceStateHolder.bottomTabMode.value != VideoEnhanceStateHolder.BottomTabMode.Enhance
        ) {
            enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance)
            return
        }
        if (enhanceStateHolder.isFromMultiTask.value) {
            navController.navigateUp()
        } else {
            enhanceStateHolder.setShowUnSaveDialog(true)
        }
    }

    /**
     * The companion is the screen's destination; the default route path is the auto-enhance
     * feature id.
     */
    companion object : Route("f_enhance_auto") {
        /**
         * route is the companion itself, exposed as a field so callers can pass the default
         * destination as a Route.
         */
        @JvmField
        val route: Route = this

        /** Reads the compare-mode flag for the save-button log. */
        @JvmStatic
        fun readCompareMode(isEnhanceCompareMode: State<Boolean>): Boolean = isEnhanceCompareMode.value
    }
}
