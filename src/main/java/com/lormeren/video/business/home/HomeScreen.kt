/*
 * Runs the app's home screen: it builds the Compose main view around this screen, then uses
 * lifecycle-bound coroutines to pass state-holder flows to collectors for permission rationale,
 * deep links, pop dialogs, finished-task titles and keyword changes. Several startup steps wait
 * until isBoostrapStepsFinished first turns true: the forced-upgrade dialog, Adjust resume, the
 * notification request and the album permission check. The start* actions open the album picker or
 * a feature screen, each passing a source tag from consumeNextAlbumDayuFrom with homepage as
 * fallback. Project-tab taps pass a storage-permission gate in onItemClick, and onProjectItemClick
 * then picks a destination from item type, tab and task state, checking files on disk first.
 * TaskStatusLabel draws the status line of a task card.
 */
package com.lormeren.video.business.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import appcontext.AppContextHolder
import com.adjust.sdk.Adjust
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.album.AlbumMediaItem
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.album.DetectionType
import com.lormeren.video.business.album.navigateToAlbum
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.deeplink.DeeplinkStateHolder
import com.lormeren.video.business.deeplink.LinkRouterData
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.editor.navigateToVideoStudio
import com.lormeren.video.business.enhance.guide.AiRepairGuideScreen
import com.lormeren.video.business.enhance.guide.EnhanceGuideScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.addVideoEnhanceRoute
import com.lormeren.video.business.eraser.EraserScreen
import com.lormeren.video.business.eraser.navigateToEraserVideo
import com.lormeren.video.business.ralmevel.RalmeVelPortfolioNavigationTarget
import com.lormeren.video.business.ralmevel.RalmeVelResultScreen
import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.ralmevel.RalmeVelStartScreenAction
import com.lormeren.video.business.ralmevel.RalmeVelNoOpScreenConfig
import com.lormeren.video.business.ralmevel.RalmeVelStartScreenLambda
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.magic.replace.MagicReplaceScreen
import com.lormeren.video.business.onboarding.OnboardingStateHolder
import com.lormeren.video.business.preview.EmptyScreenInit
import com.lormeren.video.business.preview.StartScreenAction
import com.lormeren.video.business.preview.VideoPreviewScreen
import com.lormeren.video.business.review.showReviewDialog
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.showMemberPage
import com.lormeren.video.business.task.MultiTaskStateHolder
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.lormeren.video.business.tutorials.TutorialsScreenInit
import com.lormeren.video.business.web.navigateToWeb
import com.lormeren.video.business.whacky.AlbumSaveHelper
import com.lormeren.video.business.whacky.WhackyEmptyScreenInit
import com.lormeren.video.business.whacky.WhackyScreenStarter
import com.lormeren.video.business.whacky.WhackyTimedScreenStarter
import com.lormeren.video.business.editor.cover.CoverViewFactory
import com.lormeren.video.business.whacky.WhackyPlayDefaults
import com.lormeren.video.business.whacky.WhackyPlayScreen
import com.lormeren.video.business.whacky.WhackySaveDataFactory
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.dialog.DufflePopStateHolder
import com.lormeren.video.dialog.ForcedUpgradeDialog
import com.lormeren.video.dialog.ForcedUpgradeShowDialog
import com.lormeren.video.module.adjust.adjustSdkModule
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.ShareUtils
import com.lormeren.video.utils.XToast
import com.google.android.exoplayer2.ExoPlayer
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.getBooleanOrNull
import com.nordadex.androidx.core.extension.launchWhenCreated
import com.nordadex.androidx.core.extension.launchWhenResumed
import com.nordadex.androidx.core.extension.launchWhenStarted
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.androidx.permission.core.Permission
import com.nordadex.androidx.permission.core.hasStoragePermissions
import com.nordadex.androidx.permission.core.requestPermission
import com.nordadex.uikit.DisplayUtils
import com.nordadex.uikit.dp
import com.nordadex.uikit.dpf
import locals.primaryLocal
import drawable.roundCornerDrawable
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logger
import app.navigation.args.NavTypeBase
import app.navigation.args.NavArgumentsBuilder
import tracking.analytics
import engine.EngineState

/**
 * App首页
 */
@Keep
class HomeScreen : BasicScreen(){

    /**
     * Registers the screen under the route key home and keeps static helpers that take the screen
     * as an explicit argument.
     */
    companion object : ScreenDestination<HomeScreen>("home") {

        /**
         * Source-page tag that startAutoRetouch sends to the album.
         */
        const val RETOUCH_MODE = "t_retouch"
        const val ENHANCE_MODE = "f_enhance_auto"

        /**
         * Source-page tag that startBodyTune sends to the album.
         */
        const val BODY_TUNE = "f_body_tune"

        const val HOME_PAGER_INDEX_MAIN = 0
        const val HOME_PAGER_INDEX_PROJECT = 1

        /**
         * Declares one optional boolean argument, which needShowGoogleReview reads back under the
         * same key.
         */
        override fun NavArgumentsBuilder.configure() {
            addArgument("argument_show_google_review", NavTypeBase.boolType, isNullable = true)
        }

        // The screen's lazy values, as the album and home lambdas read them.
        @JvmStatic fun resolveMultiTaskRepository(screen: HomeScreen) = screen.multiTaskRepository
        @JvmStatic fun resolveAlbumRepository(screen: HomeScreen) = screen.albumRepository
        @JvmStatic fun getRalmeVelProjectRepository(screen: HomeScreen) = screen.ralmeVelProjectRepository
        @JvmStatic fun getProductConfigRepository(screen: HomeScreen) = screen.productConfigRepository
        @JvmStatic fun getVibrator(screen: HomeScreen) = screen.vibrator
        @JvmStatic fun resolveNeedShowGoogleReview(screen: HomeScreen) = screen.needShowGoogleReview

        // The parameters of a photo_list_input event (analyticsAlbumClick): the tab and the picked media.
        @JvmStatic
        fun logAlbumClickEvent(
            tab: String,
            mediaItem: AlbumMediaItem,
            builder: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder,
        ): Unit = with(builder) {
            addStringParam("from_tab", tab)
            addStringParam("page_name", "首页")
            addStringParam("add_position", "全局")
            addStringParam("media_from", "Recent")
            // Gives 1 for video and 2 for every other media type, images included.
            addIntParam(if (mediaItem.type == MediaType.VIDEO) 1 else 2, "media_type")
            addStringParam("module_id", "")
            // The type field and the subclass must both match; if either check fails, none of the
            // four media-detail params is added, and the event carries only the six common ones
            // above.
            if (mediaItem.type == MediaType.VIDEO && mediaItem is AlbumMediaItem.VideoMediaItem) {
                addStringParam("fragment", "1")
                // A video reports its own duration, with a fixed frame rate of 60 and a picture
                // count of 0.
                addLongParam(mediaItem.duration, "video_time")
                addIntParam(60, "frame_rate")
                addIntParam(0, "picture_number")
            } else if (mediaItem.type == MediaType.IMAGE && mediaItem is AlbumMediaItem.ImageMediaItem) {
                // An image counts as one picture, with zero duration and zero frame rate.
                addStringParam("fragment", "0")
                addLongParam(0, "video_time")
                addIntParam(0, "frame_rate")
                addIntParam(1, "picture_number")
            }
        }

        /** export()'s save-finish callback: the create event, and the buffer toast when asked. */
        @JvmStatic
        fun onMultiTaskChecked(screen: HomeScreen, uiData: MultiTaskUiData, needToast: Boolean) {
            screen.taskStateHolder.analyticsVideoCreate(uiData)
            // The buffer toast is centred with no offset, and it shows only when the export asks
            // for it.
            if (needToast) {
                XToast.show(
                    screen.requireContext(),
                    screen.resources.getString(R.string.text_task_buffer_tips),
                    Gravity.CENTER,
                    0,
                    null
                )
            }
        }
    }

    /**
     * Read once, on first access; a missing or null argument gives false, so onViewCreated skips
     * the review dialog.
     */
    private val needShowGoogleReview by lazy {
        requireArguments().getBooleanOrNull("argument_show_google_review") ?: false
    }

    /**
     * Built lazily from the screen's context, and onDestroy releases it.
     */
    private val videoPlayer by lazy { ExoPlayer.Builder(requireContext()).build() }

    /**
     * Unlike videoPlayer, each call builds a new player, and this screen keeps no reference to it.
     */
    fun createVideoPlayer(): ExoPlayer = ExoPlayer.Builder(requireContext()).build()

    /**
     * These holders are resolved per screen through stateHolder(). mainShareStateHolder comes from
     * activityViewModels, so it is shared with every fragment under the same activity, and that is
     * how enterProjectTab reaches the tab pager.
     */
    val homeScreenStateHolder: HomeScreenStateHolder by stateHolder()
    val deeplinkStateHolder: DeeplinkStateHolder by stateHolder()
    val dufflePopStateHolder: DufflePopStateHolder by stateHolder()
    val subStateHolder: SubscriptionStateHolder by stateHolder()
    val onboardingStateHolder: OnboardingStateHolder by stateHolder()
    val taskStateHolder: MultiTaskStateHolder by stateHolder()
    val albumStateHolder: AlbumStateHolder by stateHolder()
    val mainShareStateHolder: HomeTabViewModel by activityViewModels()
    val homeProjectStateHolder: HomeProjectStateHolder by stateHolder()

    /**
     * Each repository is fetched by class from g_2.b(this) on first use and cast to its type, so
     * the first access must happen while the screen is attached.
     */
    private val multiTaskRepository: MultiTaskRepository by lazy {
        g_2.b(this).get(MultiTaskRepository::class, null, null) as MultiTaskRepository
    }
    private val albumRepository: AlbumRepository by lazy {
        g_2.b(this).get(AlbumRepository::class, null, null) as AlbumRepository
    }
    val ralmeVelProjectRepository: RalmeVelProjectRepository by lazy {
        g_2.b(this).get(RalmeVelProjectRepository::class, null, null) as RalmeVelProjectRepository
    }
    private val productConfigRepository: ProductConfigRepository by lazy {
        g_2.b(this).get(ProductConfigRepository::class, null, null) as ProductConfigRepository
    }

    /**
     * The system vibrator service, looked up on first access; requireContext() throws if the
     * screen is not attached at that moment.
     */
    val vibrator by lazy { requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * The popup that showTaskCompleted shows last; each call dismisses it and replaces it.
     */
    var taskPopupWindow: PopupWindow? = null

    /**
     * The pending album-permission check; checkPermission cancels it before it starts a new one,
     * so at most one check waits at a time.
     */
    private var checkPermissionJob: Job? = null

    // --------------------
    // common
    // --------------------

    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Provides this screen through primaryLocal, so composables further down can reach the
            // screen's holders and actions without parameters.
            CompositionLocalProvider(primaryLocal provides this) {
                // The main view (AirVidMainScreenView) with this screen's holders and handlers.
                HomeScreenContentUpdater(this@HomeScreen).invoke(currentComposer, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        launchWhenCreated {
            // Each home UI state is handed to PermissionRationaleCollector together with this
            // screen.
            homeScreenStateHolder.homeScreenUiState.collect(PermissionRationaleCollector(this@HomeScreen))
        }

        launchWhenStarted {
            // Each adjustDeepLink value, which may be null, goes to DeepLinkCollector together
            // with this screen.
            homeScreenStateHolder.adjustDeepLink.collect(DeepLinkCollector<String?>(this@HomeScreen))
        }

        launchWhenStarted {
            deeplinkStateHolder.startLinkRouter.collect {
                // Null router data is skipped; each non-null value goes to handleLinkRouter, which
                // starts its own coroutine.
                it?.let { handleLinkRouter(it) }
            }
        }

        launchWhenStarted {
            homeScreenStateHolder.isFormulaLoadingSuccess.collect {
            }
        }

        launchWhenStarted {
            // combine emits only after all three flows have produced a value, and then again on
            // every change. DufflePopCollector decides from the latest bootstrap flag, top dialog
            // entity and popup-shown flag, and the empty collect() only keeps the chain running.
            combine(
                homeScreenStateHolder.isBoostrapStepsFinished,
                dufflePopStateHolder.topDialogEntity,
                homeScreenStateHolder.hasPopWindowShowed
            ) { finished, entity, showed ->
                DufflePopCollector(this@HomeScreen)(finished, entity, showed)
            }.collect()
        }

        // Runs on each view creation, so a re-created view asks again while the argument is still
        // true.
        if (needShowGoogleReview) {
            navController.showReviewDialog()
        }
    }

    override fun checkWriteExternalStoragePermission(forceRequest: Boolean, onDenied: () -> Unit, onGranted: () -> Unit) {
        // Before bootstrap finishes, the request is dropped and neither onDenied nor onGranted
        // runs, so a project tap in onItemClick does nothing at that point. checkPermission waits
        // for bootstrap before it calls this.
        if (homeScreenStateHolder.isBoostrapStepsFinished.value.not()) {
            return
        }
        super.checkWriteExternalStoragePermission(forceRequest, onDenied, onGranted)
    }

    // ----------------------
    // ScreenLifecycle
    // ----------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The project holder calls this when a quota blocks an action; it opens the function-limit
        // page only while the screen has an activity, and otherwise does nothing.
        homeProjectStateHolder.openSubscriptionOnQuotaBlocked = {
            activity?.let {
                MtsubEntry.showFunctionLimitPageDefaults(it, navController, 2)
            }
        }
        launchWhenCreated {
            // Suspends until bootstrap first reports true; a later false value does not undo the
            // step.
            homeScreenStateHolder.isBoostrapStepsFinished.filter { it }.first()
            // Only the first non-null forced-upgrade response is used, and the dialog waits until
            // the lifecycle reaches resumed before it is shown.
            productConfigRepository.forcedUpgradeStateFlow.filterNotNull().first().let { response ->
                // 强制升级
                lifecycle.withResumed {
                    navController.showDialog(ForcedUpgradeDialog.ROUTE, ForcedUpgradeShowDialog(response))
                }
            }
        }

        launchWhenCreated {
            homeScreenStateHolder.isBoostrapStepsFinished.filter { it }.first()
            // Adjust.onResume runs only after the module has finished initializing, and only if
            // the module is enabled.
            AppContextHolder.adjustSdkModule.awaitInitialized()
            if (AppContextHolder.adjustSdkModule.isEnabled) {
                Adjust.onResume()
            }
            context?.let {
                // Refreshes the album flag after bootstrap; a false value here reaches the
                // albumPermissionEnable collector below, which then runs checkPermission.
                homeScreenStateHolder.albumPermissionEnable.value = hasStoragePermissions(it)
            }

            delay(300)

            // Notification permission is a runtime permission only from API 33, so older devices
            // skip the request. The lambda opens this app's settings page and returns true.
            if (Build.VERSION.SDK_INT >= 33) { // Build.VERSION_CODES.TIRAMISU
                requestPermission(
                    requireActivity().activityResultRegistry,
                    { jumpToPermissionPage(); true },
                    Permission.Notification
                )
            }
        }

        // Unlike the launchWhen* blocks, this starts immediately and is not paused by lifecycle
        // state. The launch paywall check waits for bootstrap and the resumed state itself.
        lifecycleScope.launch {
            // A plain lifecycleScope.launch, so it starts right away in onCreate, ahead of the
            // lifecycle-gated blocks.
            HomeLaunchPaywallTask(this@HomeScreen).run()
        }

        launchWhenCreated {
            // Each time the album holder reports a missing grant, checkPermission runs again; the
            // value itself is not read.
            albumStateHolder.notGrantedPermission.collect {
                checkPermission()
            }
        }

        launchWhenCreated {
            homeScreenStateHolder.albumPermissionEnable.collect {
                // Only false values schedule a check; a true value leaves any pending check
                // running.
                if (!it) {
                    checkPermission()
                }
            }
        }

        // Every emission resets the index to 0 (the holder keeps no other pending template,
        // function, material centre or remaining selection to clear). With a StateFlow, that write
        // causes at most one more emission, and only when the index was not already 0.
        launchWhenStarted {
            // 主页面待开始功能
            homeScreenStateHolder.functionSelectedIndex.collect {
                homeScreenStateHolder.setFunctionSelectedIndex(0);
            }
        }
        launchWhenResumed {
            // 首页状态栏与导航栏颜色
            setStatusBarColorRes(2131100630, false)
            // The status bar takes a colour resource, while the navigation bar takes a colour int
            // directly; onPause sets the navigation bar back to the status bar's resource.
            setNavigationBarColorInt(-15460838, false)
        }

        launchWhenResumed {
            // Each task-success event goes to ProjectTitleCollector, but only while the screen is
            // resumed.
            homeProjectStateHolder.taskSuccessEvent.collect(ProjectTitleCollector(this@HomeScreen))
        }

        launchWhenResumed {
            // Keyword values from the activity-shared holder go to HomeScreenOnCreate10Collector
            // while the screen is resumed.
            mainShareStateHolder.keyword.collect(HomeScreenOnCreate10Collector(this@HomeScreen))
        }
        // Logs first_start on every onCreate, a re-created screen included.
        analyticsNotification()
    }

    override fun onResume() {
        super.onResume()
        // The foreground flag follows resume and pause, and onPause clears it again.
        homeScreenStateHolder.setHomeScreenForeground(true)

        context?.let {
            // Permission is read again on every resume, because the user may have changed it in
            // system settings; a false value reaches the onCreate collector and schedules
            // checkPermission.
            homeScreenStateHolder.albumPermissionEnable.value = hasStoragePermissions(it)
            albumStateHolder.checkSelectPermissionEntry(it)
        }

    }


    override fun onPause() {
        super.onPause()
        homeScreenStateHolder.setHomeScreenForeground(false)
        // On leaving, the navigation bar goes back to the same colour resource the status bar uses
        // while resumed.
        setNavigationBarColorRes(2131100630, true, true)
        // Only a real removal destroys the home holder; a pause caused by another screen opening
        // on top keeps its state.
        if(isRemoving){
            homeScreenStateHolder.destroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.release()
    }

    private fun analyticsNotification(){
        // The result is 1 or 0 when notifications are on or off, and -1 when the check throws, for
        // example when requireContext() finds no attached context.
        var pushEnabled = "-1"
        runCatching {
            val enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            AppContextHolder.logger.debug("HomeScreen") { "通知是否开启：$enabled" }
            pushEnabled = if (enabled) "1" else "0"
        }.onFailure {
            pushEnabled = "-1"
        }
        AppContextHolder.analytics.logEvent("first_start"){
            addStringParam("is_push_enabled", pushEnabled)
        }
    }

    fun handleLinkRouter(linkRouterData: LinkRouterData) {
        // Each call launches separately, so a router event can begin while an earlier one is still
        // suspended.
        lifecycleScope.launch {
            deeplinkStateHolder.handleLinkRouter(linkRouterData, this@HomeScreen)
        }
    }

    /**
     * 打开首页 Banner 跳转链接
     */
    fun openHomeBannerLink(jumpLink: String) {
        // Empty links and links made only of whitespace do nothing.
        if(jumpLink.isBlank()){
            return;
        }
        lifecycleScope.launch {
            // Links that the deep-link holder recognises are handled there, and the banner logic
            // stops.
            if(deeplinkStateHolder.parseDeepLink(jumpLink)) return@launch

            // The scheme is lower-cased, so HTTPS and https both open the in-app web page. A parse
            // failure or a link without a scheme gives null, and the link then goes to the
            // external browser.
            val deeplinkType = runCatching { Uri.parse(jumpLink).scheme?.lowercase(Locale.ROOT) }.getOrNull()
            if (deeplinkType == "http" || deeplinkType == "https") {
                navController.navigateToWeb(jumpLink)
            } else {
                activity?.let {
                    runCatching {
                        // Any failure to open the external browser is swallowed, so nothing is
                        // shown.
                        ShareUtils.browser(it, jumpLink)
                    }
                }
            }
        }
    }

    // ----------------------
    // action
    // ----------------------
    fun startAutoRetouch() {

        // dayuFrom takes the holder's pending source when it returns one and homepage otherwise;
        // every album entry below repeats the same fallback.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.scan_type_body),
            screenType = VideoStudioScreen.ROUTE,
            mediaType = MediaType.VIDEO,
            detectionType = DetectionType.FACE,
            sourcePage = RETOUCH_MODE,
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }



    fun startEnhance() {
        navController.openScreen(EnhanceGuideScreen.ROUTE)
    }

    private fun startAiRepair() {

        // The source is consumed before navigation, and the lambda captures the value rather than
        // calling the holder again.
        val dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage"
        // The guide reads the source back from its "dayu_from" argument.
        navController.openScreenWithCallback(AiRepairGuideScreen.ROUTE) {
            it.state { putEncodedString("dayu_from", dayuFrom) }
        }
    }

    fun startEraser() {
        lifecycleScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
            // Navigation waits until the effect engine (EngineState) first reports it is initialized. The coroutine is in
            // lifecycleScope, so it is dropped if the screen is destroyed before then.
            EngineState.isInitialized.filter { it }.first()
            navController.navigateToAlbum(
                title = requireContext().getString(R.string.remove),
                screenType = EraserScreen.route,
                // Photos and videos both: the album opens the photo eraser for a photo and the
                // video eraser for a video (it leaves out gif and webp pictures).
                filterMediaType = arrayOf("gif", "webp"),
                sourcePage = "f_remover",
                dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
            )
        }

    }

    private fun startBodyTune() {

        // Differs from startAutoRetouch only in its title, the BODY detection type and the
        // f_body_tune tag.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.body_tune),
            screenType = VideoStudioScreen.ROUTE,
            mediaType = MediaType.VIDEO,
            detectionType = DetectionType.BODY,
            sourcePage = BODY_TUNE,
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startFaceTune() {

        // Uses the same studio target and face detection as startAutoRetouch and startMakeUp; only
        // the title and the source tag differ.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.face_reshape),
            screenType = VideoStudioScreen.ROUTE,
            mediaType = MediaType.VIDEO,
            detectionType = DetectionType.FACE,
            sourcePage = "f_facial_reshape",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startCutout() {

        // Photo cutout and video cutout both target CutoutImageScreen and differ only in media
        // type, title and tag.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.image_cutout),
            screenType = CutoutImageScreen.ROUTE,
            mediaType = MediaType.IMAGE,
            sourcePage = "f_cutout",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }
    fun startVideoCutout() {

        navController.navigateToAlbum(
            title = requireContext().getString(R.string.video_cutout),
            screenType = CutoutImageScreen.ROUTE,
            mediaType = MediaType.VIDEO,
            sourcePage = "f_video_cutout",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startMagicBackground() {

        // Image-only album whose target is given by MagicBackgroundScreen's key instead of a ROUTE
        // constant.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.magic_background),
            screenType = MagicBackgroundScreen.key,
            mediaType = MediaType.IMAGE,
            sourcePage = "f_ai_bg",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startAIReplace() {

        navController.navigateToAlbum(
            title = requireContext().getString(R.string.magic_replace),
            screenType = MagicReplaceScreen.ROUTE,
            mediaType = MediaType.IMAGE,
            sourcePage = "f_ai_replace",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startAIRemoveWatermark() {
        // The screen object itself is the target, and gif files are left out of the video list.
        navController.navigateToAlbum(
            title = requireContext().getString(R.string.remove_watermark),
            screenType = VideoRemoveWatermarkScreen,
            mediaType = MediaType.VIDEO,
            filterMediaType = arrayOf("gif"),
            sourcePage = "f_remove_watermark",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startMakeUp() {

        navController.navigateToAlbum(
            title = requireContext().getString(R.string.home_entrance_makeup),
            screenType = VideoStudioScreen.ROUTE,
            mediaType = MediaType.VIDEO,
            detectionType = DetectionType.FACE,
            sourcePage = "t_makeup",
            dayuFrom = homeScreenStateHolder.consumeNextAlbumDayuFrom() ?: "homepage",
        )
    }

    fun startSubscriptionPage() {
        activity?.let {
            // Passes the same 2 that onCreate passes to the function-limit page, and does nothing
            // without an activity.
            showMemberPage(it, navController, 2)
        }
    }

    fun startVideoStudio() {

    }

    fun startTutorial() {
        // Opens the tutorials screen with a null init argument.
        navController.openScreenWithCallback(TutorialsScreen, TutorialsScreenInit(null))
    }

    fun startWhackyPlayFromHotPick(item: HotPickItem) {
        // Placeholder cards that stand for a failed load ignore taps and log no event.
        if (item.isLoadFailurePlaceholder) {
            return
        }
        // category_id is added only when the item has one; meme_id is always sent.
        AppContextHolder.analytics.logEvent("meme_template_click") {
            addStringParam("meme_id", item.id)
            item.categoryId?.let { addStringParam("category_id", it) }
        }
        // These are shared static fields. Each hot-pick tap overwrites the values from the
        // previous item before the screen opens.
        // WhackyPlayDefaults' field names don't tell their use: WhackyPlayStateHolder and
        // WhackyPlayScreen read currentPlayId as the aigc params json, trimDurationMs as the effect
        // id, maxDuration as the credit cost, defaultCount as the video length limit, pendingTag as
        // the cover url and currentPage as the image count.
        WhackyPlayDefaults.currentPlayId = item.aigcParamsJson
        WhackyPlayDefaults.currentSource = item.title
        WhackyPlayDefaults.trimDurationMs = item.effectId
        WhackyPlayDefaults.maxDuration = item.creditCost
        WhackyPlayDefaults.sceneTypes = item.sceneTypes
        WhackyPlayDefaults.defaultCount = item.videoDurationLimitSec
        WhackyPlayDefaults.pendingTag = item.coverUrl
        WhackyPlayDefaults.selectedItem = item.videoFile
        WhackyPlayDefaults.currentPage = item.imageCount
        // Beyond the shared defaults above, the starter carries the effect id, the material id and
        // the category, with an empty string when the category is missing.
        navController.openScreenWithCallback(
            WhackyPlayScreen.screenKey,
            WhackyTimedScreenStarter(
                WhackyEmptyScreenInit(),
                item.effectId,
                item.materialId,
                item.categoryId ?: "",
            )
        )
    }

    /**
     * Asks for the album permission once bootstrap is finished (its storage rationale is shown
     * before), while it is still missing; a grant turns albumPermissionEnable on. A newer check
     * replaces one that is still waiting.
     */
    private fun checkPermission() {
        checkPermissionJob?.cancel()
        checkPermissionJob = lifecycleScope.launch {
            // Cancelling the previous job first means repeated false values while bootstrap is
            // pending end up as a single request.
            homeScreenStateHolder.isBoostrapStepsFinished.filter { it }.first()
            // The flag is read again after bootstrap, because a resume may already have set it to
            // true in the meantime.
            if (!homeScreenStateHolder.albumPermissionEnable.value) {
                checkWriteExternalStoragePermission(onGranted = { homeScreenStateHolder.albumPermissionEnable.value = true })
            }
        }
    }

    fun jumpToPermissionPage() {
        activity?.let {
            // Opens the system details page for this app's package, where permissions can be
            // turned on by hand; without an activity nothing happens.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:" + AppContextHolder.getContext().packageName)
            it.startActivity(intent)
        }

    }

    fun analyticsAlbumClick(mediaItem: AlbumMediaItem, tab: String?) {
        // Without a tab, no event is logged at all.
        if (tab == null) {
            return
        }
        val type = requireActivity().contentResolver.getType(mediaItem.uri)
        // media_format is the subtype of the resolver's MIME type, so image/jpeg gives jpeg; a
        // type with no slash stays whole, and an unknown type gives an empty string.
        val mediaFormat = type?.substringAfterLast("/", type) ?: ""
        AppContextHolder.analytics.logEvent("photo_click") {
            addStringParam("from_tab", tab)
            addStringParam("page_name", "首页")
            addIntParam(if (mediaItem.type == MediaType.VIDEO) 1 else 2, "media_type")
            addStringParam("add_position", "全局")
            addStringParam("from_album", "Recent")
            addStringParam("module_id", "blank")
            addStringParam("media_format", mediaFormat)
        }

        // A second event built from the shared parameter set; photo_click uses from_album and
        // module_id blank, where this one uses media_from and an empty module_id.
        AppContextHolder.analytics.logEvent("photo_list_input") { logAlbumClickEvent(tab, mediaItem, this) }
    }

    // ------------------------
    // event
    // ------------------------
    private fun export(uiData: MultiTaskUiData) {
        // The export reports whether a toast is needed, and onMultiTaskChecked then logs the
        // create event and shows the toast if so.
        taskStateHolder.export(
            data = uiData,
            fragment = this,
            onSaveFinish = { needToast -> onMultiTaskChecked(this, uiData, needToast) }
        )
    }

    fun onItemClick(item: ProjectItem) {
        // Every project opens only after the storage-permission gate. A denial shows the
        // file-select failure toast, and before bootstrap nothing happens at all.
        checkWriteExternalStoragePermission(
            onDenied = {
                XToast.show(getString(R.string.mp3_select_file_fail))
            },
            onGranted = {
                onProjectItemClick(item, this)
            }
        )
    }

    fun onProjectItemClick(item: ProjectItem, it: HomeScreen) {
        // Works through the screen passed in for holders and navigation, while getString uses this
        // one. Files are checked on disk before anything opens, and a missing file ends in a toast
        // or the source-lost dialog.
        when (item.projectItemType) {
            ProjectItemType.DRAFT -> {
                // Drafts on the current tab reopen in the studio; on any other tab the item is a
                // finished work, whose saved file is previewed.
                if (item.projectTabType == ProjectTabType.CURRENT) {
                    it.homeProjectStateHolder.analyticsProjectClick(item.processId, true)
                    // 草稿
                    if (!item.sourcePath.isNullOrEmpty() && File(item.sourcePath).exists()) {
                        it.navController.navigateToVideoStudio(
                            dayuFrom = "project",
                            dayuIconName = null
                        ) { draftId = item.processId }
                    } else {
                        // 草稿中源文件丢失
                        XToast.show(getString(R.string.tip_source_lost))
                    }
                } else {
                    // 作品
                    val savePath = item.savePath
                    if (savePath != null && File(savePath).exists()) {
                        // 跳转预览页面
                        it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                        val title = item.title
                        // The click is already logged at this point; an empty title or path then
                        // opens nothing and shows nothing.
                        if (title.isNotEmpty() && savePath.isNotEmpty()) {
                            it.navController.openScreenWithCallback(
                                VideoPreviewScreen.route,
                                StartScreenAction(
                                    EmptyScreenInit(),
                                    title,
                                    savePath,
                                )
                            )
                        }
                    } else {
                        // 作品文件丢失，弹窗提示
                        it.homeProjectStateHolder.updateResSourceLostDialogState(true)
                    }
                }
            }
            ProjectItemType.TASK -> {
                // The red dot is cleared on every task tap, before any branch is chosen.
                it.homeProjectStateHolder.consumeRedDot(item)
                // Eraser tasks open the eraser in every state, and the click is logged as
                // successful only for SUCCESS.
                if (item.taskType == MultiTaskType.ERASER) {
                    it.homeProjectStateHolder.analyticsProjectClick(
                        item.processId,
                        item.state == MultiTaskState.SUCCESS
                    )
                    it.navController.navigateToEraserVideo(
                        item.processId,
                        "project"
                    )
                    return
                }
                if (item.enhanceType == EnhanceType.WhackyPlay && item.state != MultiTaskState.SUCCESS) {
                    // Whacky Play处理中 进入创作页
                    when (item.state) {
                        MultiTaskState.WAITING,
                        MultiTaskState.PROGRESSING,
                        MultiTaskState.FAILED,
                        MultiTaskState.PAUSE -> {
                            it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                            // The flag is a shared static that stays set for WhackyPlayScreen to
                            // read. A missing material id becomes 0 and a missing category an
                            // empty string.
                            WhackyPlayDefaults.isProcessing = true
                            it.navController.openScreenWithCallback(
                                WhackyPlayScreen.screenKey,
                                WhackyScreenStarter(
                                    CoverViewFactory(2),
                                    item.whackyMaterialCenterId ?: 0L,
                                    item.whackyCategoryId ?: "",
                                    item.processId,
                                )
                            )
                        }
                        else -> {}
                    }
                } else if (item.state == MultiTaskState.SUCCESS) {

                    if (item.enhanceType == EnhanceType.WhackyPlay) {
                        // Whacky Play成功
                        val taskInfo = it.multiTaskRepository.getTaskUiState(item.processId)
                        val saveData = taskInfo?.let { WhackySaveDataFactory.createSaveData(it) }
                        if (saveData != null) {
                            it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                            // saveToAlbum is called on every such tap, before the studio opens.
                            AlbumSaveHelper.saveToAlbum(it.albumRepository, saveData)
                            // The studio opens with no draft, carrying the material id as the
                            // meme id.
                            it.navController.navigateToVideoStudio(
                                dayuFrom = "project",
                                dayuIconName = null,
                                dayuMemeId = item.whackyMaterialCenterId?.toString(),
                            )
                        } else {
                            // Fallback for a finished whacky task with no save data: the enhance
                            // route opens only if the source file still exists, and otherwise the
                            // source-lost dialog is raised.
                            if (!item.sourcePath.isNullOrEmpty() && File(item.sourcePath).exists()) {
                                it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                                it.navController.addVideoEnhanceRoute(
                                    multiTaskId = item.processId,
                                    dayuFrom = "project"
                                )
                            } else {
                                it.homeProjectStateHolder.updateResSourceLostDialogState(true)
                            }
                        }
                    } else {
                        // The same source check, here for finished tasks of any other enhance
                        // type.
                        if (!item.sourcePath.isNullOrEmpty() && File(item.sourcePath).exists()) {
                            it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                            it.navController.addVideoEnhanceRoute(
                                multiTaskId = item.processId,
                                dayuFrom = "project"
                            )
                        } else {
                            it.homeProjectStateHolder.updateResSourceLostDialogState(true)
                        }
                    }

                } else {
                    // Unfinished non-whacky tasks take the same path as finished ones, so they
                    // also reopen through the enhance route.
                    if (!item.sourcePath.isNullOrEmpty() && File(item.sourcePath).exists()) {
                        it.homeProjectStateHolder.analyticsProjectClick(item.processId, false)
                        it.navController.addVideoEnhanceRoute(
                            multiTaskId = item.processId,
                            dayuFrom = "project"
                        )
                    } else {
                        it.homeProjectStateHolder.updateResSourceLostDialogState(true)
                    }
                }

            }

            ProjectItemType.AI_CLIP -> {
                it.homeProjectStateHolder.consumeRedDot(item)
                // Finished clips look up their result target first; clips in any other state
                // reopen RalmeVelScreen for their process with source project.
                if (item.state == MultiTaskState.SUCCESS) {
                    it.openRalmeVelResultFromPortfolio(item)
                } else {
                    it.navController.openScreenWithCallback(
                        RalmeVelScreen.ROUTE,
                        RalmeVelStartScreenLambda(
                            item.processId,
                            "project"
                        )
                    )
                }
            }

            else -> {}
        }
    }

    private fun openRalmeVelResultFromPortfolio(item: ProjectItem) {
        val appCtx = requireContext().applicationContext
        lifecycleScope.launch {
            // The resolver runs on the IO dispatcher, and the when below runs back on
            // lifecycleScope's main dispatcher.
            val target = withContext(Dispatchers.IO) {
                RalmeVelTargetResolver(this@HomeScreen, item, appCtx).resolve()
            }
            // Two possible targets: the result screen for the process, or the source-lost dialog.
            when (target) {
                RalmeVelPortfolioNavigationTarget.Result -> {
                    navController.openScreenWithCallback(
                        RalmeVelResultScreen.route,
                        RalmeVelStartScreenAction(
                            item.processId,
                            "project",
                            RalmeVelNoOpScreenConfig(),
                        )
                    )
                }

                RalmeVelPortfolioNavigationTarget.MissingSource -> {
                    homeProjectStateHolder.updateResSourceLostDialogState(true)
                }
            }
        }
    }

    fun showTaskCompleted(taskName: String,onClick:  ()->Unit = {}) {
        // Launched in AppContextHolder.appScope rather than lifecycleScope, so screen lifecycle
        // does not cancel it; without an attached activity it returns early.
        AppContextHolder.appScope.launch(Dispatchers.Main) {
            val context: Context = activity ?: return@launch
            // Any earlier popup is dismissed, and the popup is built again with this call's task
            // name and callback.
            taskPopupWindow?.dismiss()
            taskPopupWindow = null
            if (taskPopupWindow == null) {
                val txtContainer = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    addView(TextView(context).apply {
                        // The tip text is formatted with the given task name.
                        text = context.getString(R.string.text_task_complete_tips, taskName)
                        setTextColor(Color.WHITE)
                    })

                    // A thin white divider, 1 by 8 dp converted to pixels, with an 8 dp margin on
                    // each side, separating the tip from the See link.
                    addView(View(context).apply {
                        val w =  DisplayUtils.dip2px(1f)
                        val h =  DisplayUtils.dip2px(8f)
                        layoutParams = ViewGroup.MarginLayoutParams(w, h).apply {
                            setMargins(8.dp,0,8.dp,0)
                        }
                        setBackgroundColor(Color.WHITE)
                    })


                    addView(TextView(context).apply {
                        // The See label is underlined over its whole length.
                        text  = SpannableString(AppContextHolder.getContext().getString(R.string.Common_Words_See)).apply {
                            setSpan(
                                UnderlineSpan(),0,length,0
                            )
                        }
                        setTextColor(Color.WHITE)
                        // A tap on See closes the popup, switches the shared holder to the project
                        // tab with the TOAST entry type, and then runs the caller's callback.
                        setOnClickListener {
                            taskPopupWindow?.dismiss()
                            mainShareStateHolder.enterProjectTab(HomeProjectStateHolder.TabEnterType.TOAST)
                            onClick.invoke()
                        }
                    })

                    background = roundCornerDrawable(XToast.DEFAULT_COLOR, 12.dpf)
                    setPadding(24.dp, 8.dp, 24.dp, 8.dp)

                }
                // The transparent background together with outside-touchable lets a tap outside
                // the popup dismiss it.
                taskPopupWindow = PopupWindow(activity)
                taskPopupWindow?.contentView = txtContainer
                taskPopupWindow?.isOutsideTouchable = true
                taskPopupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // Shown at the top, horizontally centred and 400 pixels below the top of the decor
            // view.
            taskPopupWindow?.showAtLocation(requireActivity().window.decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 400)
            // TaskPopupDismiss runs in its own coroutine in appScope and receives this screen.
            AppContextHolder.appScope.launch(Dispatchers.Main) {
                TaskPopupDismiss(this@HomeScreen)
            }
        }
    }
}

/**
 * The status line of a task card on the projects tab: waiting and running tasks read Processing,
 * paused ones Paused, failed ones Failed (in red), and finished ones Saved once saved. Drafts and
 * AI clips, and unsaved finished tasks, show no line. A selected card draws it in full white.
 */
@Composable
fun TaskStatusLabel(
    itemType: ProjectItemType,
    isSaved: Boolean,
    selected: Boolean,
    state: MultiTaskState,
) {
    if (itemType != ProjectItemType.TASK) return
    val textRes = when (state) {
        MultiTaskState.WAITING, MultiTaskState.PROGRESSING -> R.string.home_task_status_processing
        MultiTaskState.PAUSE -> R.string.home_task_status_paused
        MultiTaskState.FAILED -> R.string.home_task_status_failed
        MultiTaskState.SUCCESS -> if (isSaved) R.string.home_task_status_saved else return
    }
    // The failure red is checked before selection, so a selected failed card stays red instead of
    // white.
    val color = when {
        state == MultiTaskState.FAILED -> colorErrorRed
        selected -> ComposeColor.White
        else -> HomeComposables.colorSubtitleGray.copy(alpha = 0.5f)
    }
    Text(
        text = stringResource(textRes),
        color = color,
        fontSize = 12.sp,
        maxLines = 1,
    )
}
