/*
 * Runs one generation request from a picked picture set or video and then leaves for the next
 * screen. Configuration comes from navigation arguments and from the shared mutable
 * WhackyPlayDefaults object; the screen reads it once and onDestroy resets it to fixed values.
 * Remembered compose state for preview, picked images, picked video, the already-handled video
 * path and the album-after-resume flag is shared with the reset, album and dismiss actions. Keyed
 * LaunchedEffects watch that state and call WhackyPlayStateHolder.startAigc, or prepare a trim
 * first for over-long videos. When the holder's phase becomes Success, the screen pops itself and
 * opens the studio or the enhance route. Player lifecycle calls go to a FragmentLifecycleHandler
 * only while the fragment is added and resumed.
 */
package com.lormeren.video.business.whacky

import analytics.getAnalytics
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.editor.navigateToVideoStudio
import com.lormeren.video.business.enhance.video.addVideoEnhanceRoute
import com.lormeren.video.business.trim.VideoTrimForBusiness
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.dialog.loadingDialog
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.android.ext.android.get

class WhackyPlayScreen :
    BasicScreen(),
    CompositeMediaListener {
    /**
     * Non-null only when registerCallbacks receives a FragmentLifecycleHandler. While it is null,
     * every forwarding call below does nothing. onDestroy notifies it and then clears it.
     */
    var lifecycleHandler: FragmentLifecycleHandler? = null

    val stateHolder: WhackyPlayStateHolder by stateHolder()
    val videoTrimStateHolder: VideoTrimStateHolder by stateHolder()
    /**
     * Both repositories are looked up through Koin on first access, which here happens only in the
     * Success branch of the phase effect.
     */
    val multiTaskRepository: MultiTaskRepository by lazy { get() }
    val albumRepository: AlbumRepository by lazy { get() }

    /**
     * attachPlayer does nothing unless the screen is resumed. onResume calls it again, so
     * attachment happens whichever of the two arrives last.
     */
    override fun registerCallbacks(langCallbacks: LifecycleCallbacks<*>?) {
        lifecycleHandler = langCallbacks as? FragmentLifecycleHandler
        attachPlayer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A blank resume id counts as absent, so "" or "  " triggers neither the resume nor the
        // resume analytics event.
        val resumeTaskId =
            requireArguments().getString(WhackyPlayArgs.KEY_RESUME_TASK_ID)
                ?.takeIf { it.isNotBlank() }
        resumeTaskId?.let(stateHolder::resumeExistingWhackyTask)
        val materialId = requireArguments().getString(WhackyPlayArgs.KEY_MATERIAL_ID) ?: ""
        val categoryId = requireArguments().getString(WhackyPlayArgs.KEY_CATEGORY_ID) ?: ""
        // The resume event takes precedence. Otherwise a material id is logged only when it is
        // non-empty and not "0", so material "0" with no resume id logs nothing.
        if (resumeTaskId != null) {
            getAnalytics().logEvent("edit_enter", MemeEventLogger(resumeTaskId, categoryId))
        } else if (materialId.isNotEmpty() && materialId != "0") {
            getAnalytics().logEvent("edit_enter", MemeEventLoggerB(materialId, categoryId))
        }
        // Set in onCreate, before the composable content that starts any request exists.
        stateHolder.openSubscriptionOnQuotaBlocked = OpenSubscriptionAction(this, materialId)
        setTopImmersiveMode(true, true)
        setBottomImmersiveMode(true, true)
        repeatOnResumed {
            // 沉浸状态栏与导航栏使用同一底色 gallery_bg_color
            this@WhackyPlayScreen.setStatusBarColorRes(R.color.gallery_bg_color, false)
            this@WhackyPlayScreen.setNavigationBarColorRes(R.color.gallery_bg_color, false)
        }
    }

    /**
     * The WhackyPlayDefaults values are captured once by remember, so later writes to the defaults
     * go unseen by this composition. requiredImageCount is at least 1 (currentPage 0 gives 1). An
     * empty sceneTypes means pictures only. The video limit in ms is the second limit times 1000,
     * so 15 s becomes 15000 ms.
     */
    override fun onCreateView(): @Composable () -> Unit =
        {
            val context = LocalContext.current
            val phase by stateHolder.phase.collectAsState()
            val errorMessage by stateHolder.errorMessage.collectAsState()
            val estimatedCompletionMinutes by stateHolder.estimatedCompletionMinutes.collectAsState()
            val currentTitle = remember { WhackyPlayDefaults.currentSource.orEmpty() }
            val currentTag = remember { WhackyPlayDefaults.pendingTag }
            val currentItem = remember { WhackyPlayDefaults.selectedItem }
            val aigcJsonStored = remember { WhackyPlayDefaults.currentPlayId }
            val requiredImageCount = remember { WhackyPlayDefaults.currentPage.coerceAtLeast(1) }
            // 负值回退 0
            val creditCost =
                remember {
                    WhackyPlayDefaults.maxDuration.takeIf { it >= 0 } ?: 0
                }
            val currentSceneTypes = remember { WhackyPlayDefaults.sceneTypes.ifEmpty { setOf(WhackyPlaySceneType.Picture) } }
            val supportsPicture = currentSceneTypes.contains(WhackyPlaySceneType.Picture)
            val supportsVideo = currentSceneTypes.contains(WhackyPlaySceneType.Video)
            val videoDurationLimitSec = remember { WhackyUtils.positiveOrDefault(WhackyPlayDefaults.defaultCount) }
            val videoDurationLimitMs = videoDurationLimitSec * 1000L
            val isVideoTrimShowing = stateHolder.isVideoTrimShowing.collectAsState()
            val isVideoTrimming by stateHolder.isVideoTrimming.collectAsState()
            val oneVideoTrimProgress by
                stateHolder.videoTrimProgress.collectAsState()
            val trimVideoDuration by stateHolder.trimVideoDuration.collectAsState()
            val trimVideoPosition by stateHolder.trimVideoPosition.collectAsState()
            val trimVideoPlaying by stateHolder.trimVideoPlaying.collectAsState()
            val trimStart by stateHolder.trimStart.collectAsState()
            val trimEnd by stateHolder.trimEnd.collectAsState()
            val trimmedVideo by stateHolder.trimmedVideo.collectAsState()
            val videoTrimPreviewList by
                videoTrimStateHolder.previewList.collectAsState()
            val resumeTaskIdStr =
                remember {
                    // This is read raw, not blank-filtered as in onCreate, which is why every
                    // check below uses isNullOrBlank.
                    requireArguments().getString(WhackyPlayArgs.KEY_RESUME_TASK_ID)
                }
            val previewPath = remember { mutableStateOf(WhackyPlayDefaults.lastError) }
            val selectedImagePaths = remember { mutableStateOf(listOfNotNull(WhackyPlayDefaults.lastError)) }
            val selectedVideo = remember { mutableStateOf<Pair<MediaItem.VideoItem, String>?>(null) }
            val handledSelectedVideoPath = remember { mutableStateOf<String?>(null) }
            val expectingAlbumAfterResume = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()

            val fragmentOwner = LocalLifecycleOwner.current

            fun syncResumeSelection() {
                // Runs on the composition's scope. A resolved video takes priority over resolved
                // images.
                scope.launch {
                    val resolvedVideo = stateHolder.resolveSelectedVideo()
                    if (resolvedVideo != null) {
                        // A resolved video ends the wait for an album pick that started after
                        // resume.
                        if (expectingAlbumAfterResume.value) {
                            expectingAlbumAfterResume.value = false
                        }
                        selectedVideo.value = resolvedVideo
                        // Clearing the images and setting the video makes the image effect return
                        // early and lets the video effect see the new pick.
                        selectedImagePaths.value = emptyList()
                        previewPath.value = resolvedVideo.second
                        return@launch
                    }

                    val resolvedPaths = stateHolder.resolveSelectedImagePaths()
                    // While resuming a task with nothing resolved, the single default path is kept
                    // so the preview is not blanked.
                    val resolved =
                        if (!resumeTaskIdStr.isNullOrBlank() && resolvedPaths.isEmpty()) {
                            listOfNotNull(WhackyPlayDefaults.lastError)
                        } else {
                            resolvedPaths
                        }
                    // The flag is cleared only when the holder really returned images, not when
                    // the fallback path is used, so the image effect stays blocked after an empty
                    // album trip.
                    if (expectingAlbumAfterResume.value && resolvedPaths.isNotEmpty()) {
                        expectingAlbumAfterResume.value = false
                    }
                    selectedImagePaths.value = resolved
                    // Nulling the video keeps the video effect from firing on a stale pick.
                    selectedVideo.value = null
                    // The preview becomes the first image, or null when the list is empty.
                    previewPath.value = resolved.firstOrNull()
                }
            }

            // 页面回到 RESUMED 时同步已选素材
            DisposableEffect(fragmentOwner, stateHolder) {
                // A newly added lifecycle observer also receives the events up to the owner's
                // current state, so a sync runs on first composition if the screen is already
                // resumed.
                val observer =
                    LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_RESUME) {
                            syncResumeSelection()
                        }
                    }
                fragmentOwner.lifecycle.addObserver(observer)
                // The observer is removed on dispose or when the keys change, so the same event is
                // never handled by two observers.
                onDispose {
                    fragmentOwner.lifecycle.removeObserver(observer)
                }
            }

            val whackyMaterialIdStr =
                remember {
                    requireArguments().getString(WhackyPlayArgs.KEY_MATERIAL_ID) ?: ""
                }
            val whackyEffectId =
                remember {
                    // A missing, unparsable or non-positive effect id ("abc", "0", "-3") falls
                    // back to WhackyPlayDefaults.trimDurationMs.
                    requireArguments().getString(WhackyPlayArgs.KEY_EFFECT_ID)
                        ?.toLongOrNull()?.takeIf { it > 0 }
                        ?: WhackyPlayDefaults.trimDurationMs
                }
            val whackyCategoryIdStr =
                remember {
                    requireArguments().getString(WhackyPlayArgs.KEY_CATEGORY_ID) ?: ""
                }
            var memeGuideExpReported by rememberSaveable { mutableStateOf(false) }

            LaunchedEffect(whackyMaterialIdStr, memeGuideExpReported, resumeTaskIdStr) {
                // Resumed sessions never report the guide exposure.
                if (!resumeTaskIdStr.isNullOrBlank()) return@LaunchedEffect
                if (!memeGuideExpReported && whackyMaterialIdStr.isNotEmpty() && whackyMaterialIdStr != "0") {
                    // The flag is set before logging, and rememberSaveable keeps it across
                    // recreation, so the event is sent at most once for the saved state.
                    memeGuideExpReported = true
                    getAnalytics().logEvent("meme_guide_exp") {
                        addStringParam("meme_id", whackyMaterialIdStr)
                        if (whackyCategoryIdStr.isNotBlank()) {
                            addStringParam("category_id", whackyCategoryIdStr)
                        }
                    }
                }
            }

            // Handle picked images
            LaunchedEffect(
                selectedImagePaths.value,
                aigcJsonStored,
                whackyMaterialIdStr,
                resumeTaskIdStr,
                expectingAlbumAfterResume.value,
            ) {
                // The image path stays inactive for video-only scenes and whenever a video is
                // picked.
                if (!supportsPicture || selectedVideo.value != null) {
                    return@LaunchedEffect
                }
                // When resuming, the effect waits while the holder is observing the resumed task
                // or while the user went to the album after resuming.
                if (!resumeTaskIdStr.isNullOrBlank() &&
                    (stateHolder.isResumeTaskObservationActive() || expectingAlbumAfterResume.value)
                ) {
                    return@LaunchedEffect
                }
                // Blank paths are dropped before counting. For example, a required count of 2 with
                // ["a", ""] leaves 1 path and sends no request.
                val paths = selectedImagePaths.value.filter { it.isNotBlank() }
                if (paths.size < requiredImageCount) {
                    return@LaunchedEffect
                }
                val baseId = aigcJsonStored?.takeIf { it.isNotBlank() } ?: return@LaunchedEffect
                // Requests start only from Idle, so a key change during a running request does not
                // start a second one.
                if (stateHolder.phase.value != WhackyPlayStateHolder.UiPhase.Idle) {
                    return@LaunchedEffect
                }
                stateHolder.startAigc(
                    localMediaPaths = paths,
                    inputMediaType = MediaType.IMAGE,
                    materialAigcParamsJson = baseId,
                    effectId = whackyEffectId,
                    creditCost = creditCost,
                    categoryIdForDayu = whackyCategoryIdStr,
                    memeIdForDayu = whackyMaterialIdStr,
                )
            }

            // Handle picked video
            LaunchedEffect(
                selectedVideo.value,
                aigcJsonStored,
                resumeTaskIdStr,
                expectingAlbumAfterResume.value,
                videoDurationLimitMs,
            ) {
                // Relaunched whenever the picked video, the params, the resume id, the album flag
                // or the limit changes.
                val video = selectedVideo.value ?: return@LaunchedEffect
                val videoItem = video.first
                val path = video.second
                if (!supportsVideo || expectingAlbumAfterResume.value) {
                    return@LaunchedEffect
                }
                // Unlike the image effect, the album flag above is checked whether or not a task
                // is being resumed.
                if (!resumeTaskIdStr.isNullOrBlank() && stateHolder.isResumeTaskObservationActive()) {
                    return@LaunchedEffect
                }
                // A given path is acted on once, so toggling the album flag or other keys does not
                // resend the same video.
                if (handledSelectedVideoPath.value == path) {
                    return@LaunchedEffect
                }
                if (stateHolder.phase.value != WhackyPlayStateHolder.UiPhase.Idle) {
                    return@LaunchedEffect
                }
                // The path is marked before the route is chosen, so a trim or a missing params
                // json also counts as handled for this path.
                handledSelectedVideoPath.value = path
                // 超出时长上限的视频先进入裁剪
                val route =
                    if (videoItem.duration > WhackyUtils.positiveOrDefault(videoDurationLimitSec) * 1000L) {
                        // The duration is compared in ms. With a 15 s limit, a 20000 ms video goes
                        // to Trim, while exactly 15000 ms is sent directly because the test is
                        // strictly greater.
                        WhackyPlayVideoInputRoute.Trim
                    } else {
                        WhackyPlayVideoInputRoute.RequestDirectly
                    }
                when (route) {
                    WhackyPlayVideoInputRoute.RequestDirectly -> {
                        // Without a params json this returns with no request, and the path stays
                        // marked as handled.
                        val baseId = aigcJsonStored?.takeIf { it.isNotBlank() } ?: return@LaunchedEffect
                        stateHolder.startAigc(
                            localMediaPaths = listOf(path),
                            inputMediaType = MediaType.VIDEO,
                            inputVideo = videoItem,
                            materialAigcParamsJson = baseId,
                            effectId = whackyEffectId,
                            creditCost = creditCost,
                            categoryIdForDayu = whackyCategoryIdStr,
                            memeIdForDayu = whackyMaterialIdStr,
                        )
                    }

                    // The trimmed result comes back through trimmedVideo and is picked up by the
                    // next effect.
                    WhackyPlayVideoInputRoute.Trim -> stateHolder.prepareVideoTrim(videoItem, videoDurationLimitMs)
                }
            }

            // 时长裁剪完成 → 用最终裁切文件请求
            LaunchedEffect(trimmedVideo, aigcJsonStored) {
                // This effect does not check the phase or supportsVideo. Its only guards are a
                // trimmed value, a params json and a non-null consumed video.
                if (trimmedVideo == null) return@LaunchedEffect
                val baseId = aigcJsonStored?.takeIf { it.isNotBlank() } ?: return@LaunchedEffect
                val video = stateHolder.consumeTrimmedVideo() ?: return@LaunchedEffect
                stateHolder.startAigc(
                    localMediaPaths = listOf(video.path),
                    inputMediaType = MediaType.VIDEO,
                    inputVideo = video,
                    materialAigcParamsJson = baseId,
                    effectId = whackyEffectId,
                    creditCost = creditCost,
                    categoryIdForDayu = whackyCategoryIdStr,
                    memeIdForDayu = whackyMaterialIdStr,
                )
            }

            // 请求成功后跳转编辑页。
            LaunchedEffect(phase) {
                if (phase == WhackyPlayStateHolder.UiPhase.Success) {
                    // The id is taken from the holder here, so it is used by this Success pass
                    // only.
                    val taskId = stateHolder.consumeNavigationTaskId()
                    val isPremium = WhackyPlayDefaults.isPremium
                    val uiState =
                        taskId?.let { multiTaskRepository.getTaskUiState(it) }
                    // Save data exists only when there is both a task id and a UI state for that
                    // task.
                    val saveData = uiState?.let(WhackySaveDataFactory::createSaveData)

                    // 保存到相册并跳转编辑器
                    stateHolder.reset()
                    // The holder is reset and this screen is removed from the back stack before
                    // the next destination is pushed.
                    navController.popBackStack()
                    // With save data, the result is saved to the album and the studio opens. With
                    // only a task id, the enhance route opens. With neither, the screen just pops.
                    if (saveData != null) {
                        AlbumSaveHelper.saveToAlbum(albumRepository, saveData)
                        // Non-premium sessions pass "homepage" and the material id (null when it
                        // is empty or "0"). Premium sessions pass "project" and the task id.
                        navController.navigateToVideoStudio(
                            null,
                            if (!isPremium) "homepage" else "project",
                            null,
                            dayuMemeId = if (!isPremium) {
                                whackyMaterialIdStr.takeIf { it.isNotEmpty() && it != "0" }
                            } else {
                                taskId
                            },
                        )
                    } else if (taskId != null) {
                        // 跳转 VideoEnhance 页
                        WhackyPlayDefaults.isProcessing = true
                        // The flag is set before navigating. This screen's onDestroy resets it to
                        // false.
                        navController.addVideoEnhanceRoute(
                            multiTaskId = taskId,
                            dayuFrom = if (!isPremium) "meme" else "project",
                        )
                    }
                }
            }

            val memeId = remember { requireArguments().getString(WhackyPlayArgs.KEY_MATERIAL_ID)?.toLongOrNull() }
            val titleText = currentTitle.ifBlank { context.getString(R.string.ai_mckinsey_pictures) }
            val trimContent: (@Composable () -> Unit)? =
                if (isVideoTrimShowing.value) {
                    { WhackyPlayView(this@WhackyPlayScreen).invoke(currentComposer, 0) }
                } else {
                    null
                }
            var noMediaTipsText =
                context.getString(
                    when {
                        // Both media kinds get the generic tip, video-only gets the one-video tip,
                        // and anything else gets the one-photo tip.
                        supportsPicture && supportsVideo -> R.string.ai_whacky_tip_select_media
                        supportsVideo -> R.string.ai_whacky_tip_select_one_video
                        else -> R.string.ai_whacky_tip_select_one_photo
                    },
                )
            if (supportsPicture && !supportsVideo && requiredImageCount > 1) {
                // The count hint is appended only for picture-only scenes that need more than one
                // image. For example, 3 appends " (" + the formatted count text + ")".
                noMediaTipsText += " (" + context.getString(R.string.ai_whacky_tip_select_images, requiredImageCount) + ")"
            }

            WhackyPlayScreenContent(
                titleText,
                creditCost,
                currentTag,
                currentItem,
                previewPath.value,
                trimContent,
                !isVideoTrimShowing.value,
                noMediaTipsText,
                WhackyResetAction(
                    this@WhackyPlayScreen,
                    isVideoTrimShowing,
                    previewPath,
                    selectedImagePaths,
                    selectedVideo,
                    handledSelectedVideoPath,
                    expectingAlbumAfterResume,
                ),
                WhackyOpenAlbumAction(
                    whackyMaterialIdStr,
                    resumeTaskIdStr,
                    this@WhackyPlayScreen,
                    currentTitle,
                    supportsPicture,
                    supportsVideo,
                    memeId,
                    whackyCategoryIdStr,
                    requiredImageCount,
                    expectingAlbumAfterResume,
                    previewPath,
                    selectedImagePaths,
                    selectedVideo,
                    handledSelectedVideoPath,
                    context,
                ),
                phase,
                estimatedCompletionMinutes,
                errorMessage,
                WhackyDismissAction(
                    this@WhackyPlayScreen,
                    previewPath,
                    selectedImagePaths,
                    selectedVideo,
                    handledSelectedVideoPath,
                    expectingAlbumAfterResume,
                ),
            )
            if (isVideoTrimShowing.value) {
                // The trim overlay is composed after the main content and only while trimming is
                // showing. Its title is formatted with the limit in seconds.
                val oneVideoTrimTitle =
                    context.getString(
                        R.string.ai_repose_video_cut_range_title,
                        videoDurationLimitSec,
                    )
                // The progress value is the share of the clip that the limit covers: 15000 ms of a
                // 60000 ms video gives 0.25. Shorter videos clamp to 1, and an unknown duration of
                // 0 gives 1.0.
                VideoTrimForBusiness(
                    false,
                    false,
                    oneVideoTrimTitle,
                    videoDurationLimitSec,
                    videoDurationLimitMs,
                    isPlay = trimVideoPlaying,
                    position = trimVideoPosition,
                    durationMillis = trimVideoDuration,
                    togglePlay = stateHolder::toggleVideoTrimPlayback,
                    seek = stateHolder::seekVideoTrim,
                    startProgress = trimStart,
                    endProgress = trimEnd,
                    startProgressChanged = stateHolder::startMoveVideoTrimRange,
                    endProgressChanged = stateHolder::endMoveVideoTrimRange,
                    progressChanged = stateHolder::moveVideoTrimRange,
                    confirm = WhackyTrimAction(this@WhackyPlayScreen, videoDurationLimitMs, context, videoDurationLimitSec),
                    updateTrackSize = videoTrimStateHolder::updateTrackSize,
                    previewList = videoTrimPreviewList,
                    progress = if (trimVideoDuration > 0L) (videoDurationLimitMs.toFloat() / trimVideoDuration.toFloat()).coerceIn(0f, 1f) else 1.0f,
                )
            }
            if (isVideoTrimming) {
                // The dialog is shown while the trim is running. Cancelling it goes to the holder.
                loadingDialog(
                    progress = oneVideoTrimProgress.toFloat(),
                    strRes = R.string.networkview_mission_title,
                    onCancel = { stateHolder.cancelVideoTrimming() },
                )
            }
        }

    /**
     * Resets every shared default this screen reads back to fixed values, so the next launch does
     * not inherit this session's configuration, and then releases the album selection and the
     * player handler before super.
     */
    override fun onDestroy() {
        // 清理
        WhackyPlayDefaults.currentPlayId = null
        WhackyPlayDefaults.currentSource = null
        WhackyPlayDefaults.trimDurationMs = 0L
        WhackyPlayDefaults.maxDuration = 0
        WhackyPlayDefaults.sceneTypes = setOf(WhackyPlaySceneType.Picture)
        WhackyPlayDefaults.defaultCount = 15
        WhackyPlayDefaults.pendingTag = null
        WhackyPlayDefaults.selectedItem = null
        WhackyPlayDefaults.currentPage = 1
        WhackyPlayDefaults.isProcessing = false
        WhackyPlayDefaults.lastError = null
        WhackyPlayDefaults.isPremium = false
        stateHolder.clearAlbumSelection()
        // The handler is notified first and then dropped, so later lifecycle calls on this
        // instance do nothing.
        lifecycleHandler?.onFragmentDestroyed(this)
        lifecycleHandler = null
        super.onDestroy()
    }

    override fun onPause() {
        // The pause is not forwarded while a trim is in progress.
        lifecycleHandler?.takeUnless { stateHolder.isVideoTrimming.value }?.onFragmentPaused(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Attachment is retried on every resume. attachPlayer keeps its own added and resumed
        // check.
        attachPlayer()
    }

    private fun attachPlayer() {
        // The guard makes early calls from registerCallbacks do nothing. onResume repeats the
        // attempt later.
        if (isAdded && isResumed) {
            lifecycleHandler?.apply {
                // throws if the fragment is not attached to an activity
                requireActivity()
                // The handler is told the screen is attached before it is told the screen is
                // resumed.
                onFragmentAttached(this@WhackyPlayScreen)
                onFragmentResumed(this@WhackyPlayScreen)
            }
        }
    }

    /**
     * The navigation destination, which declares the four string arguments this screen reads.
     */
    open class WhackyPlayArgs(path: String) : ScreenDestination<WhackyPlayScreen>(path) {
        companion object {
            const val KEY_EFFECT_ID = "whacky_effect_id"
            const val KEY_CATEGORY_ID = "whacky_category_id"
            const val KEY_MATERIAL_ID = "whacky_material_id"
            const val KEY_RESUME_TASK_ID = "whacky_resume_task_id"
        }

        /**
         * Effect and material ids are declared non-nullable, and category and resume ids nullable.
         * All four are strings, so the effect id is parsed as a Long in the composable.
         */
        override fun NavArgumentsBuilder.configure() {
            val type = NavTypeBase.stringType
            addArgument(KEY_EFFECT_ID, type, isNullable = false)
            addArgument(KEY_MATERIAL_ID, type, isNullable = false)
            addArgument(KEY_CATEGORY_ID, type, isNullable = true)
            addArgument(KEY_RESUME_TASK_ID, type, isNullable = true)
        }
    }

    /**
     * The companion is the destination itself with route "whacky_play". screenKey exposes that
     * same object to Java as a field.
     */
    companion object WhackyPlayScreenCompanion : WhackyPlayArgs("whacky_play") {
        @JvmField
        val screenKey = this
    }
}
