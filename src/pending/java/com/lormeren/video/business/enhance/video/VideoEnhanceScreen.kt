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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.analytics.MediaUtils.fileExists as isFileValid
import com.lormeren.video.analytics.mapMainName
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.trim.VideoTrimPanel
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.business.whacky.BackgroundUtils
import com.lormeren.video.composable.DefaultTrimBarHeight
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.CommonAlertDialog
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.EnhanceLoadingDialog
import com.lormeren.video.dialog.ProgressDialog
import com.lormeren.video.dialog.RecommendShareDialog
import com.lormeren.video.dialog.SaveProgressDialog
import com.lormeren.video.dialog.ShareToExportDialog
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
import navigation.NavArgType
import app.navigation.args.NavArgumentsBuilder
import media.listeners.CompositeMediaListener
import theme.LocalAppColors
import theme.applyTheme
import app.analytics2.Analytics

class VideoEnhanceScreen : BasicScreen(), CompositeMediaListener {

    @JvmField
    var playerView: FragmentLifecycleHandler? = null

    override fun registerCallbacks(lifecycle: LifecycleCallbacks<*>?) {
        playerView = lifecycle as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.logger().i("VideoEnhanceScreen") { "onCreate" }
        super.onCreate(savedInstanceState)

        repeatOnCreated {
            setStatusBarColorRes(R.color.background, false)
            setNavigationBarColorRes(R.color.background, false)
        }
        enhanceStateHolder.setDayuFrom(dayuFrom)
        enhanceStateHolder.setAiRepairPro(isAiRepairPro)

        val taskId = multiTaskId
        val multiTaskUiData: MultiTaskUiData? = if (taskId != null) {
            enhanceStateHolder.setTaskId(taskId)
            enhanceStateHolder.getMultiTaskUiData(taskId)
        } else null

        if (multiTaskUiData != null) {
            enhanceStateHolder.enhanceType = multiTaskUiData.params.enhanceType
            // This is set for any task record, even a failed or unfinished one.
            aiRepairStateHolder.setRestoredFromBackground(true)
        }

        // An explicit feature_id argument wins. If it is absent, the task's enhance type supplies
        // it. Both missing leaves dayuFeatureId null.
        enhanceStateHolder.dayuFeatureId = featureId ?: multiTaskUiData?.params?.enhanceType?.featureId

        val oldClipPath = multiTaskUiData?.sourcePath
        val newClipPath = multiTaskUiData?.resultPath
        val mediaType = multiTaskUiData?.mediaType

        // A record only counts as restorable when the task reached SUCCESS, its result path is
        // non-empty and the file passes isFileValid. Any other record falls through to
        // bindToMultiTask below.
        val valid = multiTaskUiData?.state == MultiTaskState.SUCCESS &&
            !newClipPath.isNullOrEmpty() &&
            isFileValid(newClipPath)

        if (oldClipPath != null && valid) {
            AppLog.logger().i("VideoEnhanceScreen") {
                "restore from multi task, clip=$oldClipPath, result=$newClipPath, type=$mediaType"
            }
            // Only MediaType.IMAGE builds an image item. Any other type, including null, is
            // treated as a video.
            val multiTaskViewData = if (mediaType == MediaType.IMAGE) {
                MediaItem.ImageItem.ImageItemFactory.create(path = oldClipPath)
            } else {
                MediaItem.VideoItem.VideoItemFactory.create(data = oldClipPath)
            }
            val holder = enhanceStateHolder
            holder.selectedMedia = MutableStateFlow(multiTaskViewData)
            holder.clipFilePath = oldClipPath
            // The non-null assertion holds because valid already required newClipPath to be
            // non-empty.
            holder.enhanceVideoPath = newClipPath!!
            holder.isFromMultiTask.value = true
            holder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance)
            AppLog.logger().i("VideoEnhanceScreen") { "restore from multi task finished" }
        } else if (multiTaskUiData != null) {
            AppLog.logger().i("VideoEnhanceScreen") { "bind to multi task, state=${multiTaskUiData.state}" }
            enhanceStateHolder.bindToMultiTask(multiTaskId)
        } else {
            AppLog.logger().i("VideoEnhanceScreen") {
                "no multi task result, clip=$oldClipPath, result=$newClipPath"
            }
        }

        repeatOnStarted {
            // 注册效果预览页面Content的返回事件
            registerOnBackPressedCallback(false) {
                handleBack()
            }.apply {
                // The enabled state is read once each time the screen reaches STARTED. Later
                // changes to showUnSaveDialog are not reflected here.
                isEnabled = !enhanceStateHolder.showUnSaveDialog.value
            }
        }

        // Both values are read before the flag is cleared, so the flag is consumed exactly once.
        // When it was set, the edit_enter event below is skipped.
        val currentWhackyTaskId = BackgroundUtils.whackyPlayCurrentId
        val isWhackyCallback = BackgroundUtils.whackyPlayFlag

        BackgroundUtils.whackyPlayFlag = false
        if (!isWhackyCallback) {
            val isWhackyPlay = multiTaskUiData?.params?.enhanceType == EnhanceType.WhackyPlay
            val dayuFeatureId = enhanceStateHolder.dayuFeatureId
            // A whacky play task always reports "meme", whatever feature id it carries.
            val featureName = if (isWhackyPlay) "meme" else dayuFeatureId.mapMainName()

            // Several enhance ids share 100001. An enhance id not listed here sends the event with
            // no enter_type.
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
            Analytics.get().event("edit_enter") { params ->
                params["tools"] = featureName
                if (enterType != null) {
                    params["enter_type"] = enterType
                }
            }
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        applyTheme(true) {
            VideoEnhanceScreenRoot()
        }
    }

    override fun onDestroy() {
        AppLog.logger().i("VideoEnhanceScreen") { "onDestroy" }
        super.onDestroy()
        // Cleared after the call so later lifecycle callbacks find no view and do nothing.
        playerView?.f(this)
        playerView = null
    }

    override fun onDestroyView() {
        AppLog.logger().i("VideoEnhanceScreen") { "onDestroyView" }
        super.onDestroyView()
    }

    override fun onPause() {
        AppLog.logger().i("VideoEnhanceScreen") { "onPause, isRemoving=$isRemoving" }
        // The player call is skipped while a save is in progress.
        playerView?.takeIf { !enhanceStateHolder.isSaving() }?.c(this)

        super.onPause()
        enhanceStateHolder.pause()
        enhanceStateHolder.pauseSaving()
        // isRemoving is true only when this screen is leaving the back stack, so the state holder
        // survives ordinary pauses.
        if (isRemoving) {
            AppLog.logger().i("VideoEnhanceScreen") { "destroy state holder" }
            enhanceStateHolder.destroy()
            AppLog.logger().i("VideoEnhanceScreen") { "state holder destroyed" }
        }

        AppLog.logger().i("VideoEnhanceScreen") { "onPause finished" }
    }

    override fun onResume() {
        playerView?.let {
            requireActivity()
            it.a(this)
            it.d(this)
        }

        super.onResume()
        enhanceStateHolder.resumeSaving()

        // shareToExportResult is checked once per resume. It is reset before exporting so the next
        // resume cannot export a second time. AI repair exports also carry the analytics value of
        // the effects used.
        lifecycleScope.launch {
            if (!subscriptionStateHolder.shareToExportResult.first()) return@launch
            subscriptionStateHolder.resetShareToExportResult()
            subscriptionStateHolder.setRecommendDialogVisibility(false)
            enhanceStateHolder.export(
                this@VideoEnhanceScreen,
                if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) {
                    aiRepairStateHolder.usedEffectBeans.buildAnalyticsValue()
                } else null
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logger().i("VideoEnhanceScreen") { "onViewCreated" }
        enhanceStateHolder.setOpenSubscriptionOnQuotaBlocked {
            subscriptionStateHolder.openSubscription()
        }

        lifecycleScope.apply {
            launch(Dispatchers.Main) {
                enhanceStateHolder.loadingProgressState.collect {
                }
            }
            launch(Dispatchers.Main) {
                enhanceStateHolder.memberQuotaBlockedEvent.collect {
                }
            }
        }

        enhanceStateHolder.exportedEvent.observe(viewLifecycleOwner) {
        }
    }

    class Route(path: String) : ScreenDestination<VideoEnhanceScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            // multi_task_id, feature_id and dayu_from are nullable. ai_repair_pro falls back to
            // false.
            argument("multi_task_id", NavArgType.StringType, true)
            argument("feature_id", NavArgType.StringType, true)
            argument("dayu_from", NavArgType.StringType, true)
            argument("ai_repair_pro", NavArgType.BoolType, defaultValue = false)
        }
    }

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
        val trimStartMs by enhanceStateHolder.trimParams.startPosition.collectAsState()
        val trimEndMs by enhanceStateHolder.trimParams.endPosition.collectAsState()

        val enhanceType = enhanceStateHolder.enhanceType
        // Pro enhance types need a subscription to trim only in India or Russia. Everywhere else
        // trimming is always enabled.
        val isTrimEnabled = if (enhanceStateHolder.checkPro(enhanceType)) {
            if (subscriptionStateHolder.isIndia() || subscriptionStateHolder.isRussia()) {
                isSubscribed
            } else true
        } else true
        // && binds tighter than ||, so AI4K alone qualifies, while AI_REPAIR qualifies only with
        // pro. Subscribed users get 5 min (300 s) or 10 min (600 s). Others get 30 s or 60 s.
        val maxTrimSeconds = if (isSubscribed) {
            val maxTrimLengthVipMinute = if (enhanceType == EnhanceType.AI4K ||
                enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro
            ) 5 else 10
            maxTrimLengthVipMinute * 60
        } else {
            if (enhanceType == EnhanceType.AI4K || enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro) 30
            else 60
        }
        // Converted to milliseconds, e.g. 300 s gives 300000 ms.
        val maxTrimSelectionLength = maxTrimSeconds * 1000L
        // Uses the same AI4K / AI repair pro condition as the maximum: 5 for those, 10 otherwise.
        val trimMinSelectionLength = if (enhanceType == EnhanceType.AI4K ||
            enhanceType == EnhanceType.AI_REPAIR && isAiRepairPro
        ) 5 else 10

        // The limit is pushed to the holder again only when it changes, e.g. when subscription
        // status flips.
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

        LaunchedEffect(isEnhanceCompareMode, bottomTabMode, isFromMultiTask) {
            AppLog.logger().i("VideoEnhanceScreen") {
                "compareMode=$isEnhanceCompareMode, tab=$bottomTabMode, fromMultiTask=$isFromMultiTask"
            }
        }

        val titleRes = if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) 2131886262 else 2131886731
        // The video controller bar appears only for video media outside trimming and compare mode.
        // Images get no toolbar.
        val toolBarType = if (selectedMedia is MediaItem.VideoItem && !isTrimming && !isEnhanceCompareMode) {
            ToolBarType.VIDEO_CONTROLLER
        } else null
        // Trimming takes precedence over AI repair edit: 178 dp, then 236 dp, otherwise 232 dp.
        val contentPadding = if (isTrimming) {
            PaddingValues(bottom = 178.dp)
        } else if (isAiRepairEdit) {
            PaddingValues(bottom = 236.dp)
        } else {
            PaddingValues(bottom = 232.dp)
        }

        VideoEnhanceLayout(
            toolBarType,
            titleRes,
            isEnhanceCompareMode,
            { handleBack() },
            {
                // Order matters. A locked trim opens the subscription first. Then the
                // share-to-export dialog is offered once, while no share result exists. Only after
                // that does the export run directly.
                if (!isTrimEnabled) {
                    subscriptionStateHolder.openSubscription()
                } else if (!shareToExportResult && !isShareToExportDialogShowed) {
                    subscriptionStateHolder.showShareToExportDialog()
                } else {
                    enhanceStateHolder.export(this, null)
                }
            },
            isPlaying,
            currentPositionMs,
            totalDurationMs,
            { enhanceStateHolder.togglePlay() },
            { position -> enhanceStateHolder.seekTo(position) },
            {},
            {
                val colors = LocalAppColors.current
                // AI repair previews on black. Other types use the theme background, passed to the
                // player as a hex string.
                val backgroundColor = if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) {
                    ColorUtils.colorToHex(Color.Black)
                } else {
                    ColorUtils.colorToHex(colors.background)
                }
                // The factory runs once per view. With an empty update, later changes to the
                // colour or the trim limit do not reach the created player view.
                AndroidView(
                    factory = { context ->
                        enhanceStateHolder.createPlayerView(context, backgroundColor, maxTrimSelectionLength)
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
            { enhanceStateHolder.toggleCompareMode() }
        )

        if (isEnhanceCompareMode) {
            EnhanceCompareToolbar(
                selectState,
                { state -> enhanceStateHolder.updateSelectedState(state) },
                if (enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR && !isAiRepairPro && !isFromMultiTask) {
                    { enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.AiRepair) }
                } else null,
                selectedMedia is MediaItem.VideoItem && !isTrimming,
                isPlaying,
                currentPositionMs,
                totalDurationMs,
                { enhanceStateHolder.togglePlay() },
                { position -> enhanceStateHolder.seekTo(position) },
                {}
            )
        }

        if (isAiRepairEdit) {
            // Keyed on Unit inside this branch, it runs each time edit mode enters composition.
            // Detection is skipped for a screen restored from background.
            LaunchedEffect(Unit) {
                if (!enhanceStateHolder.isRestoredFromBackground.value) {
                    withContext(Dispatchers.IO) {
                        aiRepairStateHolder.detect()
                    }
                }
            }
            val currentEffectBeans by aiRepairStateHolder.currentEffectBeans.collectAsState()
            AiRepairEditPanel(
                { enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance) },
                { aiRepairStateHolder.applyEffects(isSubscribed, freeTrialCount) },
                currentEffectBeans,
                { bean -> aiRepairStateHolder.selectEffect(bean) },
                showAiColorTips,
                { aiRepairStateHolder.dismissAiColorTips() }
            )
        }

        val showSaveLoading by enhanceStateHolder.showSaveLoading.collectAsState()
        val saveProgress by enhanceStateHolder.saveProgress.collectAsState()
        if (showSaveLoading) {
            SaveProgressDialog(saveProgress, { enhanceStateHolder.cancelSaving() })
        }

        if (isTrimming) {
            val previewList by videoTrimStateHolder.previewList.collectAsState()
            VideoTrimPanel(
                !isSubscribed,
                maxDurationSeconds = maxTrimSeconds,
                limitMinutes = trimMinSelectionLength,
                isPlaying = isPlaying,
                currentPositionMs = currentPositionMs,
                durationMs = totalDurationMs,
                onPlayClick = { enhanceStateHolder.togglePlay() },
                onSeek = { position -> enhanceStateHolder.seekTo(position) },
                trimStartMs = trimStartMs,
                trimEndMs = trimEndMs,
                onTrimStartChange = { start -> enhanceStateHolder.updateTrimStart(start) },
                onTrimEndChange = { end -> enhanceStateHolder.updateTrimEnd(end) },
                onTrimRangeChange = { start, end -> enhanceStateHolder.updateTrimRange(start, end) },
                onLimitClick = { enhanceStateHolder.showTrimLimitTips(trimMinSelectionLength, isSubscribed) },
                onSeekFinished = { position -> enhanceStateHolder.onSeekFinished(position) },
                previewList = previewList,
                onCancel = { enhanceStateHolder.cancelTrim() },
                maxSelectionRatio = maxTrimSelectionLength.toFloat() / totalDurationMs,
                onConfirm = { enhanceStateHolder.confirmTrim() },
                thumbnailHeight = DefaultTrimBarHeight
            )
        }

        val normalizationProgress by enhanceStateHolder.normalizationProgress.collectAsState()
        val useFreeTrailLoadingText by enhanceStateHolder.useFreeTrailLoadingText.collectAsState()
        val isEnhanceLoading by enhanceStateHolder.loadingProgressState
            .map { it is VideoEnhanceStateHolder.EnhanceState.Loading }
            .stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
            .collectAsState()
        val isRestoredFromBackground by enhanceStateHolder.isRestoredFromBackground.collectAsState()
        // Once the user hides the loading dialog, it stays hidden for the life of this
        // composition, including any later loading.
        var loadingHidden by remember { mutableStateOf(false) }
        if (isEnhanceLoading && !loadingHidden) {
            // The free-trial text shows the count when it is above zero and a fixed string
            // otherwise. Without free-trial text a generic loading string is used.
            val loadingText = if (useFreeTrailLoadingText) {
                if (freeTrialCount > 0) {
                    stringResource(2131886491, freeTrialCount)
                } else {
                    stringResource(2131886640)
                }
            } else {
                stringResource(2131886552)
            }
            EnhanceLoadingDialog(
                normalizationProgress,
                loadingText,
                { enhanceStateHolder.cancelEnhance(isRestoredFromBackground) },
                if (isRestoredFromBackground) {
                    { navController.navigateUp() }
                } else {
                    { loadingHidden = true }
                },
                null,
                if (isRestoredFromBackground) stringResource(2131887165) else null
            )
        }

        if (isDetecting) {
            ProgressDialog(null, 2131886265, onCancel = { aiRepairStateHolder.cancelDetect() })
        }

        val isVideoTrimming by enhanceStateHolder.isVideoTrimming.collectAsState()
        if (isVideoTrimming) {
            ProgressDialog(saveProgress, 2131887013, onCancel = { enhanceStateHolder.cancelTrimming() })
        }

        val isEnhanceFailed by enhanceStateHolder.loadingProgressState
            .map { it is VideoEnhanceStateHolder.EnhanceState.Failed }
            .stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
            .collectAsState()
        if (isEnhanceFailed) {
            CommonAlertDialog(
                2131886258,
                2131886257,
                2131886773,
                2131886295,
                { enhanceStateHolder.retryEnhance(isRestoredFromBackground) },
                { enhanceStateHolder.cancelEnhance(isRestoredFromBackground) },
                style = AlertDialogStyle.VERTICAL
            )
        }

        if (showUnSaveDialog) {
            // The flag is always cleared. The screen is left only when the user confirms.
            ConfirmDialog { confirmed ->
                enhanceStateHolder.setShowUnSaveDialog(false)
                if (confirmed) {
                    navController.navigateUp()
                }
            }
        }

        if (shareToExportDialogVisible) {
            ShareToExportDialog(
                onConfirm = { subscriptionStateHolder.shareToExport() },
                onDismiss = { subscriptionStateHolder.dismissShareToExportDialog() }
            )
        }

        if (recommendDialogVisible) {
            RecommendShareDialog(
                platforms = subscriptionStateHolder.sharePlatforms,
                onPlatformClick = { platform -> subscriptionStateHolder.shareTo(platform) },
                onDismiss = { subscriptionStateHolder.setRecommendDialogVisibility(false) }
            )
        }
    }

    /**
     * Arguments are read once on first access. A missing argument gives null, or false for
     * ai_repair_pro.
     */
    val multiTaskId: String? by lazy { arguments?.getString("multi_task_id") }

    val featureId: String? by lazy { arguments?.getString("feature_id") }

    val dayuFrom: String? by lazy { arguments?.getString("dayu_from") }

    val isAiRepairPro: Boolean by lazy { arguments?.getBoolean("ai_repair_pro") ?: false }

    val enhanceStateHolder: VideoEnhanceStateHolder by stateHolder<VideoEnhanceStateHolder>()

    val videoTrimStateHolder: VideoTrimStateHolder by stateHolder<VideoTrimStateHolder>()

    val subscriptionStateHolder: SubscriptionStateHolder by stateHolder<SubscriptionStateHolder>()

    val aiRepairStateHolder: AiRepairStateHolder by stateHolder<AiRepairStateHolder>()

    val homeTabViewModel: HomeTabViewModel by activityViewModels()

    /**
     * Checked in order: an open trim panel leaves at once. An unenhanced AI repair tab leaves at
     * once. An enhanced result on any tab other than Enhance returns to Enhance. A restored task
     * leaves without asking. Anything else asks before discarding.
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

    companion object {
        /**
         * The default route path is the auto-enhance feature id.
         */
        @JvmField
        val route = Route("f_enhance_auto")
    }
}
