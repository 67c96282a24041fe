/*
 * Edits and saves one video segment out of a list of segments that the screen looks up in a shared
 * cache by the "segmentsKey" argument. onCreate loads the segments, then collects state flows for
 * back handling, enhance-trim events, tab selection and preview setup; the preview is rebuilt
 * whenever the selected clip or the preview container changes. Saving commits enhancements, works
 * out the absolute trim range and the output spec, then reuses a cached export for an identical
 * key or starts a new export. Lifecycle events go to a player handler received through
 * registerCallbacks, and onDestroyView deletes tracked files and tears down the studio.
 */
package com.lormeren.video.business.ralmevel

import app.analytics2.Analytics
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder
import com.lormeren.video.business.editor.removeRestoredEditTabFragments
import com.lormeren.video.business.editor.LocalStateHolderProvider
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.StateHolderProvider
import com.lormeren.video.business.facetune.FacialEffectData
import com.lormeren.video.business.save.SaveScreenFrom
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.showSaveScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.mediakit.MediaKitConfig
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnStarted
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.androidx.core.extension.getStringOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import app.navigation.args.NavTypeBase
import app.navigation.args.NavArgumentsBuilder
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme.ThemeColorAccessors

class RalmeVelEditScreen : BasicScreen(), CompositeMediaListener, StateHolderProvider {
    companion object : RalmeVelEditRoute("ai_clip_edit") {
        @JvmField val route = this

        /**
         * Builds a cache key that identifies a source file and a range. When the item's path is
         * blank, its uri string is used instead. When no file exists at that path, lastModified is
         * 0 and the size comes from the item, so a uri-only item with size 5000 gives (uri, 0,
         * 5000, start, end).
         */
        internal fun buildSourceInfo(
            it: MediaItem.VideoItem,
            originalStartMs: Long,
            originalEndMs: Long
        ): RalmeVelCache2.Key {
            val path = it.path.takeIf { p -> p.isNotBlank() } ?: it.uri.toString()
            val f = java.io.File(path)
            val lastModified = if (f.exists()) f.lastModified() else 0L
            val size = if (f.exists()) f.length() else it.size
            val uriStr = it.uri.toString().takeIf { s -> s.isNotBlank() } ?: path
            return RalmeVelCache2.Key(uriStr, lastModified, size, originalStartMs, originalEndMs)
        }

        /**
         * 点击「下一步」后处理：
         * 1. 未在保存中时，将已完成的增强结果 commit 到时间轴
         * 2. 命中缓存时直接导航到保存页，否则按 format 导出
         * 3. 失败时恢复预览
         */
        suspend fun RalmeVelEditScreen.saveWithBeautyAndTrim(format: SelectFormatState) {
            // The commit is skipped while a save is already running, so a second tap does not
            // commit the enhanced result again.
            if (!studioStateHolder.isSaving()) {
                studioStateHolder.commitEnhancedToTimeline()
            }
            val state = editStateHolder.uiState.value
            // 绝对裁切范围 = 段起始偏移 + clip 内裁切偏移
            val absoluteStart = state.segmentStartMs + state.trimStartMs
            // For example, segmentStartMs 10000, trimStartMs 2000 and trimEndMs 7000 give
            // 12000..17000, a duration of 5000.
            val absoluteEnd = state.segmentStartMs + state.trimEndMs
            // An empty or inverted range returns before the loading indicator is shown, so nothing
            // has to be cleared.
            if (absoluteEnd <= absoluteStart) return

            // Without media properties for the source, the save stops silently.
            val src = studioStateHolder.mediaPropertyInfo ?: return
            val sourceFps = src.frameRate
            val sourceWidth = src.realWidth
            val sourceHeight = src.realHeight
            val sourceOrientation = src.orientation
            Log.d(
                "RalmeVelEditScreen",
                "saveWithBeautyAndTrim source: realWidth=$sourceWidth, realHeight=$sourceHeight, frameRate=$sourceFps, orientation=$sourceOrientation"
            )
            val targetFrameRate = format.frameRate.fps
            Log.d(
                "RalmeVelEditScreen",
                "saveWithBeautyAndTrim format: resolution=${format.resolution}, frameRate=$targetFrameRate"
            )
            Log.d(
                "RalmeVelEditScreen",
                "saveWithBeautyAndTrim trim: absoluteTrimStart=$absoluteStart, absoluteTrimEnd=$absoluteEnd, duration=${absoluteEnd - absoluteStart}"
            )

            // Output width, height, frame rate and bitrate all come from this spec; the same
            // values feed both the export config and the cache key, so a cached file matches what
            // a new export would produce.
            val spec = com.lormeren.video.business.save.estimateOutput(src.realWidth, src.realHeight, sourceFps.toFloat(), 0L, format)
            val spec2 = spec.outputFrameRate
            Log.d(
                "RalmeVelEditScreen",
                "saveWithBeautyAndTrim exportSpec: outputWidth=${spec.outputWidth}, outputHeight=${spec.outputHeight}, outputFrameRate=$spec2"
            )

            // toInt drops any fraction of the output frame rate, so 29.97 becomes 29 in saveFps
            // and in the cache key.
            val config = MediaKitConfig(
                outputWidth = spec.outputWidth,
                outputHeight = spec.outputHeight,
                saveFps = spec2.toInt()
            )
            Log.d(
                "RalmeVelEditScreen",
                "saveWithBeautyAndTrim saveConfig: outputWidth=${config.outputWidth}, outputHeight=${config.outputHeight}, saveFps=${config.saveFps}"
            )

            // Loading stays on from here until one of the exits below clears it: a cache hit, the
            // catch block, or the export callback.
            studioStateHolder.setShowSaveLoading(true)
            // Joins the retouch state, the reshape data, the makeup id with its progress (0 when
            // null), the body parameters and the studio's own fingerprint with "|", so changing
            // any enhancement gives a different cache key.
            val enhanceFp = "${studioStateHolder.retouchEditController.currentState.value}|${FacialEffectData.FacialEffectDataFactory.fromMap(studioStateHolder.facialReshapeEditController.getSnapshotMap())}|${(studioStateHolder.makeupEditController.selectedEntityState.value as MakeUpEntity).mId}:${studioStateHolder.makeupEditController.progressState.value ?: 0}|${studioStateHolder.bodyTuneEditController.currentParams}|${studioStateHolder.currentEnhanceSaveFingerprint()}"
            val mainClip = state.selectedClip
            val sourceText = mainClip?.sourceText ?: ""
            val key = SaveKeyCache.SaveKey(
                sourcePath = sourceText,
                startMs = absoluteStart,
                endMs = absoluteEnd,
                outputWidth = spec.outputWidth,
                outputHeight = spec.outputHeight,
                outputFrameRate = spec2.toInt(),
                outputBitrate = spec.outputBitrate.toInt(),
                beautyFingerprint = enhanceFp
            )
            try {
                // A hit skips the export: the save page opens with the cached file, then loading
                // is cleared and the preview rebuilt, as on failure.
                val cached = SaveKeyCache.getValidCachedPath(key)
                if (cached != null && cached.isNotBlank()) {
                    Log.d("RalmeVelEditScreen", "saveWithBeautyAndTrim cache hit: $cached")
                    navController.showSaveScreen(
                        scope = lifecycleScope,
                        screenFrom = SaveScreenFrom.AI_CLIP_SCREEN,
                        albumUris = listOf(cached)
                    )
                    studioStateHolder.setShowSaveLoading(false)
                    restorePreview()
                    Analytics.instance.track("sp_save") { "AiClipScreen" }
                    return
                }

                // The callback moves the export into the gallery and keeps it under the key, then
                // clears loading and restores the preview even when no file was produced; a null
                // path only skips the save page.
                studioStateHolder.exportForRalmeVel(this@saveWithBeautyAndTrim, config) { outputPath ->
                    RalmeVelSaveAfterEnhanceCommit(this@saveWithBeautyAndTrim, key, absoluteStart, absoluteEnd, spec).invoke(outputPath)
                }
            } catch (e: Throwable) {
                // Any throw from the lookup, the navigation or the start of the export clears
                // loading and rebuilds the preview, so the screen does not stay blocked.
                Log.e("RalmeVelEditScreen", "saveWithBeautyAndTrim failed", e)
                studioStateHolder.setShowSaveLoading(false)
                restorePreview()
            }
        }
    }

    /**
     * The cast trusts whatever was stored under the key; a missing entry gives an empty list, and
     * onCreate then leaves the screen.
     */
    private val segments by lazy {
        // The segments are kept in memory under the key the URL carries; they are taken out when the screen is finally destroyed.
        (RalmeVelCache.entries.get(requireArguments().getStringOrNull("segmentsKey").orEmpty()) as List<VideoSegment>?).orEmpty()
    }
    /**
     * getInt returns 0 when the argument is absent.
     */
    private val initialIndex by lazy {
        requireArguments().getInt("initialIndex")
    }
    /**
     * Optional source page, sent as the "edit_enter" analytics value; "homepage" is used when it
     * is null.
     */
    internal val sourcePage by lazy {
        requireArguments().getStringOrNull("dayu_from")
    }

    /**
     * Set only when the registered callbacks are a FragmentLifecycleHandler; while null, every
     * forwarding of attach, pause and resume is skipped.
     */
    private var player: FragmentLifecycleHandler? = null

    val pageStateHolder: PageStateHolder by viewModel()
    val editStateHolder: RalmeVelEditStateHolder by stateHolder()
    val studioStateHolder: RalmeVelEditStudioStateHolder by stateHolder()
    val enhanceStateHolder: RalmeVelEditStudioStateHolder by stateHolder()
    val subscriptionStateHolder: SubscriptionStateHolder by stateHolder()
    val deviceStateHolder: FreeTrialTipsStateHolder by stateHolder()

    /**
     * Null until a container is set; the preview collector in onCreate waits until both a
     * container and a selected clip exist.
     */
    internal val previewContainer = MutableStateFlow<FrameLayout?>(null)

    /**
     * Gives composables reached through LocalStateHolderProvider the studio holder.
     */
    override fun getStateHolder(): BaseEditStudioStateHolder = studioStateHolder

    override fun registerCallbacks(lifecycleCallbacks: LifecycleCallbacks<*>?) {
        player = lifecycleCallbacks as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, tab fragments restored by the system are removed, so the tab collector
        // can add its own fresh ones.
        if (savedInstanceState != null) {
            removeRestoredEditTabFragments()
        }
        // With no segments under the key, the screen pops itself and none of the collectors below
        // are started.
        if (segments.isEmpty()) {
            navController.popBackStack()
            return
        }
        lifecycleScope.launch {
            // Loading starts 400 ms later on lifecycleScope; if the screen is destroyed first, the
            // coroutine is cancelled and nothing loads.
            delay(400L)
            editStateHolder.loadSegments(segments, initialIndex)
        }
        val page = sourcePage ?: "homepage"
        Analytics.instance.track("edit_enter") { page }

        repeatOnCreated {
            setStatusBarColorRes(R.color.bg_editor_top_bar, false)
            setNavigationBarColorRes(R.color.bg_editor_top_bar, false)
        }
        repeatOnStarted {
            // Back first closes a running or visible enhance trim; only when neither is active
            // does it leave the screen.
            registerOnBackPressedCallback(true) {
                if (studioStateHolder.isEnhanceTrimming.value || studioStateHolder.isEnhanceTrimShowing.value) {
                    studioStateHolder.cancelEnhanceTrim()
                } else {
                    navController.popBackStack()
                }
            }
        }
        repeatOnStarted {
            // A finished enhance trim opens the enhance tab.
            studioStateHolder.openEnhanceAfterTrimEvent.collect(EnhanceToolCollector(this@RalmeVelEditScreen))
        }
        repeatOnStarted {
            studioStateHolder.showEnhanceSubscriptionDialog.collect(EnhanceSubscriptionCollector(this@RalmeVelEditScreen))
        }
        repeatOnStarted {
            // 记录上一次选中的 Tab; the collector also points the edit controller at the selected tab.
            pageStateHolder.selectTab.collect(EditorTabCollector(this@RalmeVelEditScreen, kotlin.jvm.internal.Ref.ObjectRef()))
        }
        repeatOnStarted {
            // 预览容器与当前结果都就绪后初始化预览
            var shownClip: Any? = null
            var attachedContainer: FrameLayout? = null
            editStateHolder.uiState
                .map { it.selectedClip }
                .distinctUntilChanged()
                .combine(previewContainer) { clip, container -> clip to container }
                .collectLatest { (clip, container) ->
                    if (clip == null || container == null) return@collectLatest
                    // The same clip and the same container seen again cause no rebuild.
                    if (clip == shownClip && container == attachedContainer) return@collectLatest
                    shownClip = clip
                    attachedContainer = container
                    // The old media kit is torn down before the new range is set and init runs;
                    // collectLatest cancels an unfinished step when a newer clip/container pair
                    // arrives.
                    studioStateHolder.destroy()
                    setSegmentForInit(clip.source)
                    studioStateHolder.initMediaKit(this@RalmeVelEditScreen, container, ThemeColorAccessors.darkColors.bg_a)
                }
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwards the attach only once a player handler has been registered.
        player?.let {
            // 未附着到 Activity 时直接抛出
            requireActivity()
            it.onFragmentAttached(this)
        }
    }

    override fun onCreateView(): @Composable (() -> Unit) = {
        val uiState = editStateHolder.uiState.collectAsState()
        val selectTab = pageStateHolder.selectTab.collectAsState()
        val isSubscriber = subscriptionStateHolder.isSubscriber.collectAsState()
        val isEnhanceTrimShowing = studioStateHolder.isEnhanceTrimShowing.collectAsState()
        val enhanceTrimStart = studioStateHolder.enhanceTrimStart.collectAsState()
        val enhanceTrimEnd = studioStateHolder.enhanceTrimEnd.collectAsState()
        val enhanceTrimRangeDurationMs = studioStateHolder.enhanceTrimRangeDurationMs.collectAsState()
        val isPlaying = studioStateHolder.isPlaying.collectAsState()
        val videoCurrPos = studioStateHolder.videoCurrPos.collectAsState()
        val videoPreviewBitmaps = studioStateHolder.videoPreviewBitmaps.collectAsState()
        val isEnhanceTrimming = studioStateHolder.isEnhanceTrimming.collectAsState()
        val enhanceTrimProgress = studioStateHolder.enhanceTrimProgress.collectAsState()
        CompositionLocalProvider(LocalStateHolderProvider provides this) {
            // Back and save are handled inside the content (SaveFormatHandler saves in the chosen
            // format).
            RalmeVelEditContent(
                screen = this@RalmeVelEditScreen,
                uiState = uiState,
                editorTab = selectTab,
                showTrimPanel = isEnhanceTrimShowing,
                isPlaying = isPlaying,
                isLooping = isSubscriber,
                startMs = videoCurrPos,
                durationMs = enhanceTrimRangeDurationMs,
                rangeStartMs = enhanceTrimStart,
                rangeEndMs = enhanceTrimEnd,
                frames = videoPreviewBitmaps,
                showDialog = isEnhanceTrimming,
                dialogValue = enhanceTrimProgress
            )
        }
    }

    /** The media kit's clip covers the segment's trimmed range of [source], as the slider, the trim and the save take it. */
    private fun setSegmentForInit(source: MediaItem.VideoItem) {
        val state = editStateHolder.uiState.value
        studioStateHolder.setMediaForInit(source, state.segmentStartMs + state.trimStartMs, state.segmentStartMs + state.trimEndMs)
    }

    /**
     * Does nothing without a container or a selected clip. Teardown and the range update happen at
     * once, while init is posted to the main thread on lifecycleScope.
     */
    internal fun restorePreview() {
        val container = previewContainer.value ?: return
        val selectedClip = editStateHolder.uiState.value.selectedClip ?: return
        studioStateHolder.destroy()
        setSegmentForInit(selectedClip.source)
        lifecycleScope.launch(Dispatchers.Main) {
            studioStateHolder.initMediaKit(this@RalmeVelEditScreen, container, ThemeColorAccessors.darkColors.bg_a)
        }
    }

    override fun onDestroyView() {
        // The tracked paths are copied and cleared under the set's lock, then deleted outside it;
        // a failed delete is ignored.
        val paths = synchronized(RalmeVelCache2.trackedPaths) {
            val list = RalmeVelCache2.trackedPaths.toList()
            RalmeVelCache2.trackedPaths.clear()
            list
        }
        paths.forEach {
            runCatching { java.io.File(it).delete() }
        }
        // Closes the editor tabs and releases the studio before the view goes away; a new view
        // rebuilds the preview through the collector.
        pageStateHolder.closeAllTab()
        studioStateHolder.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The segments entry is removed only when the screen is removed for good or the activity
        // is finishing; after a configuration change the recreated screen still finds its
        // segments.
        if (isRemoving || activity?.isFinishing == true) {
            RalmeVelCache.entries.remove(requireArguments().getStringOrNull("segmentsKey").orEmpty())
        }
        super.onDestroy()
    }

    override fun onPause() {
        // The pause is forwarded before super.onPause.
        player?.onFragmentPaused(this)
        super.onPause()
    }

    override fun onResume() {
        player?.let {
            // 未附着到 Activity 时直接抛出
            requireActivity()
            it.onFragmentAttached(this@RalmeVelEditScreen)
            // Each resume attaches again before forwarding the resume itself.
            it.onFragmentResumed(this@RalmeVelEditScreen)
        }
        super.onResume()
    }

    /**
     * Declares the navigation arguments the screen reads: "segmentsKey", "initialIndex" and
     * "dayu_from".
     */
    open class RalmeVelEditRoute(path: String) :
        ScreenDestination<RalmeVelEditScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("segmentsKey", NavTypeBase.stringType)
            addArgument("initialIndex", NavTypeBase.intType)
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }
}
