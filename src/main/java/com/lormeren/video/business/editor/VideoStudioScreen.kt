/*
 * Hosts the video editor as a navigation screen. It reads route arguments, loads a draft into the
 * studio state holder on creation, and renders the Compose editor content with this screen exposed
 * through a composition local. Lifecycle callbacks are forwarded to an engine handler once
 * registerCallbacks supplies one, and a pause cancels a running save so that onResume can restart
 * the export. View-scoped collectors and LiveData observers turn state-holder events into
 * navigation: the save screen, subscription pages, popping back and opening the enhance tab. When
 * the fragment is being removed, onPause clears listeners, destroys the studio state and removes
 * child fragments whose tags appear in the editor tab registry.
 */
package com.lormeren.video.business.editor

import kotlin.jvm.internal.Ref
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder
import com.lormeren.video.business.review.GoogleReviewStateHolder
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.lormeren.video.basic.stateHolder
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import appcontext.AppContext
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.review.showReviewDialog
import com.lormeren.video.business.save.SaveScreenFrom
import com.lormeren.video.business.save.VideoStudioSaveNavigator
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.subscription.enhanceModelCode
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.utils.XToast
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.konnect.logger.Logger
import media.listeners.CompositeMediaListener
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase as NavType

class VideoStudioScreen : BasicScreen(), CompositeMediaListener, StateHolderProvider {

    /**
     * The companion object is the route itself, and ROUTE exposes it as a static field for Java
     * callers. The argument keys declared by VideoStudioRoute must match the keys that the lazy
     * properties below read.
     */
    companion object : VideoStudioRoute("video_studio") {
        @JvmField
        val ROUTE = this
    }

    /**
     * Set only by registerCallbacks and cleared in onDetach. Every call on it is null-safe, so the
     * lifecycle forwarding does nothing until an engine is registered.
     */
    private var mtmvEngine: FragmentLifecycleHandler? = null

    /**
     * Read lazily from the fragment arguments and null when the argument is absent. It feeds
     * loadDraft and isEnhanceFeature.
     */
    internal val featureId by lazy { arguments?.getString("feature_id") }

    /** Draft ID to load. */
    private val draftId by lazy { arguments?.getString("draft_id") }

    /** Dayu entry parameters. */
    internal val dayuFrom by lazy { arguments?.getString("dayu_from") }
    internal val dayuIconName by lazy { arguments?.getString("dayu_icon_name") }
    internal val dayuMemeId by lazy { arguments?.getString("dayu_meme_id") }

    /** When true, skip draft save/load. */
    private val disableDraftPersistence by lazy {
        // Falls back to false when there are no arguments, which matches the route's default
        // value.
        arguments?.getBoolean("disable_draft_persistence") ?: false
    }

    /**
     * These holders are scoped to this fragment through ownerProducer, so they live as long as the
     * screen. homeViewModel below is activity-scoped and therefore shared beyond it.
     */
    val studioState by stateHolder<VideoStudioStateHolder>(ownerProducer = { this })
    val subscriptionState by stateHolder<SubscriptionStateHolder>(ownerProducer = { this })
    internal val enhanceState by stateHolder<FreeTrialTipsStateHolder>(ownerProducer = { this })
    internal val trimState by stateHolder<VideoTrimStateHolder>(ownerProducer = { this })
    /**
     * Without the by delegate, this field holds the Lazy wrapper itself rather than the state
     * holder.
     */
    @JvmField internal val exportState = stateHolder<EnhancePageStateHolder>(ownerProducer = { this })
    val pageStateHolder by viewModel<PageStateHolder>()
    @JvmField internal val homeState = stateHolder<GoogleReviewStateHolder>(ownerProducer = { this })
    @JvmField internal val homeViewModel = activityViewModels<HomeTabViewModel>()

    /**
     * Hands studioState to consumers of StateHolderProvider as its base editor type.
     */
    override fun getStateHolder(): BaseEditStudioStateHolder {
        return studioState
    }

    override fun registerCallbacks(engine: LifecycleCallbacks<*>?) {
        // The safe cast leaves mtmvEngine null for any callbacks object that is not a
        // FragmentLifecycleHandler.
        mtmvEngine = engine as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onCreate!"
        }

        super.onCreate(savedInstanceState)

        // Runs only when the fragment is being recreated from saved state.
        if (savedInstanceState != null) {
            removeRestoredEditTabFragments()
        }

        studioState.setDraftPersistenceEnabled(!disableDraftPersistence)
        // A missing draftId is passed as an empty string rather than null, while featureId may
        // still be null.
        studioState.loadDraft(draftId ?: "", featureId)
        repeatOnCreated {
            registerOnBackPressedCallback(true) {
                back()
            }
        }
        // Only trigger the Dayu entry once.
        repeatOnCreated {
            // The collector receives a mutable Boolean holder together with this screen.
            studioState.initialCompleted.collect(VideoStudioScreenOnCreateCollector(Ref.BooleanRef(), this@VideoStudioScreen))
        }
    }

    override fun onCreateView(): @Composable() () -> Unit = {
        CompositionLocalProvider(LocalVideoStudioScreen provides this@VideoStudioScreen) {
            // Descendant composables can read this screen from LocalVideoStudioScreen without
            // having it passed down explicitly.
            EditorContentComposable(this@VideoStudioScreen)()
        }
    }

    override fun onDestroy() {
        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onDestroy!"
        }

        // onDetach also calls onFragmentDestroyed, so the engine can receive it twice, first here
        // and then on detach.
        mtmvEngine?.onFragmentDestroyed(this)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Shares the log message with onDestroy
        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onDestroy!"
        }
        super.onDestroyView()

        val allowedTags = EditorTab.registry.map { it.tag }
        // The list is copied first because each commitNow removes a fragment from the manager's
        // list during the loop. Only fragments whose tag is in EditorTab.registry are removed, and
        // each removal commits synchronously.
        val fragments = ArrayList(childFragmentManager.fragments)
        for (fragment in fragments) {
            if (allowedTags.contains(fragment.tag)) {
                childFragmentManager.beginTransaction().remove(fragment).commitNow()
            }
        }
    }

    override fun onDetach() {
        mtmvEngine?.onFragmentDestroyed(this)
        mtmvEngine = null

        super.onDetach()
    }

    /**
     * Set when a pause cancels a normal save. onResume consumes it and always resets it, and
     * removal in onPause clears it.
     */
    private var exportPending = false

    override fun onPause() {
        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onPause from ${this} ${hashCode()}"
        }
        // The engine is not told about the pause while a save is in progress. This check happens
        // before studioState.pause() runs.
        mtmvEngine?.takeUnless { studioState.isSaving() }?.onFragmentPaused(this)
        super.onPause()

        studioState.pause()

        // A save interrupted by pausing is restarted in onResume
        if (studioState.isSaving()) {
            // An interrupted enhance trim is cancelled outright and never queued for restart. Only
            // a normal save sets exportPending.
            if (studioState.isEnhanceTrimming.value) {
                studioState.cancelEnhanceTrim()
            } else {
                studioState.cancelSave()
                exportPending = true
            }
        }

        // Full teardown happens here, while the fragment is being removed, rather than in
        // onDestroy. Listeners are cleared before studioState.destroy() runs.
        if (isRemoving) {
            exportPending = false
            val editorListenerWrapper = studioState.editorListenerWrapper
            editorListenerWrapper.sideListeners.clear()
            editorListenerWrapper.listeners.clear()

            Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
                "onPause: is removing! this@VideoStudioScreen: ${this@VideoStudioScreen}, this@VideoStudioScreen: ${this@VideoStudioScreen}, hashcode: ${this@VideoStudioScreen.hashCode()}"
            }

            studioState.destroy()

            Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
                "doOnDestroy finish! this@VideoStudioScreen: ${this@VideoStudioScreen}, this@VideoStudioScreen: ${this@VideoStudioScreen}, hashcode: ${this@VideoStudioScreen.hashCode()}"
            }

            // Unlike onDestroyView, this loop walks the manager's live fragment list.
            val allowedTags = EditorTab.registry.map { it.tag }
            val fragments = childFragmentManager.fragments
            for (fragment in fragments) {
                if (allowedTags.contains(fragment.tag)) {
                    childFragmentManager.beginTransaction().remove(fragment).commitNow()
                }
            }
        }

        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onPause finish! ${hashCode()}"
        }
    }

    override fun onResume() {
        val engine = mtmvEngine
        if (engine != null) {
            // The returned activity is unused. The call throws IllegalStateException if the
            // fragment is not attached.
            requireActivity()
            engine.onFragmentAttached(this)
            engine.onFragmentResumed(this)
        }

        super.onResume()

        // The export restarts only if no save is already running. Either way the flag is reset on
        // the next line, so a pending export gets exactly one chance per resume.
        if (exportPending && !studioState.isSaving()) {
            Logger.info(LoggerProvider.logger, "SaveVideo") {
                "StartEvent"
            }
            studioState.export(this)
        }
        exportPending = false

        lifecycleScope.launch {
            // Launched on every resume in the fragment's lifecycleScope.
            handleShareToExportResult()
        }

        // Posted to the view so the system bar style is applied after work already queued on it.
        // Nothing runs if there is no view.
        view?.post(VideoStudioPostRunnable(this, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.info(LoggerProvider.logger, "VideoStudioScreen") {
            "onViewCreated!"
        }

        super.onViewCreated(view, savedInstanceState)

        repeatOnCreated {
            // A fresh object holder is created for each collection and handed to the collector
            // alongside this screen.
            pageStateHolder.selectTab.collect(EditorTabCollector(Ref.ObjectRef(), this@VideoStudioScreen))
        }

        repeatOnCreated {
            pageStateHolder.selectTab.collect(NavigationBarColorCollector(this@VideoStudioScreen))
        }

        repeatOnCreated {
            pageStateHolder.hasEditTabShow.collect { hasEditTabShow ->
            }
        }

        repeatOnResumed {
            val listeners = studioState.editorListenerWrapper.sideListeners

            // Sorted by priority each time the screen resumes; every listener has the same priority (0), so the order stays.
            listeners.sortWith(Comparator(ConstantComparator()))
        }

        repeatOnCreated {
            // The event is one-shot: after handling true, the value is reset to false, which
            // re-notifies the observer, and false is ignored. A new view observing later therefore
            // does not reopen the save screen.
            studioState.exportedEvent.observe(viewLifecycleOwner) { result ->
                Logger.info(LoggerProvider.logger, "SaveVideo") {
                    "exportedEvent observed, result=$result"
                }
                if (result) {
                    VideoStudioSaveNavigator.show(navController, lifecycleScope, SaveScreenFrom.VIDEO_STUDIO_SCREEN,
                        onLaterClick = fun () {
                            // Choosing "later" on the save screen opens the review dialog.
                            navController.showReviewDialog()
                        }
                    )
                    studioState.exportedEvent.value = false
                }
            }

            studioState.closeEditPage.observe(viewLifecycleOwner) { closeEditPage ->
                if (closeEditPage) {
                    navController.popBackStack()
                }
            }

            studioState.showSubscriptionDialog.observe(viewLifecycleOwner) { show ->
                if (show) {
                    // The member page opens only while the fragment is attached to an activity,
                    // but the flag is reset either way.
                    activity?.let { activity ->
                        MtsubEntry.showMemberPage(activity, navController)
                    }
                    studioState.showSubscriptionDialog.value = false
                }
            }

            studioState.showEnhanceSubscriptionDialog.observe(viewLifecycleOwner) { show ->
                if (show) {
                    openSubscriptionPage()
                    studioState.showEnhanceSubscriptionDialog.value = false
                }
            }
        }

        repeatOnCreated {
            // Each enhance-after-trim event is handled by EnhanceTabOpener with this screen.
            studioState.openEnhanceAfterTrimEvent.collect(EnhanceTabOpener(this@VideoStudioScreen))
        }
    }

    fun back() {
        // Back is handled in priority order. First, an open enhance trim is cancelled unless the
        // feature is itself an enhance feature. Next, a selected tab is closed. Otherwise the
        // screen exits. For example, with featureId "f_hd" a showing trim does not block back, so
        // control falls through to the tab check.
        if (studioState.isEnhanceTrimShowing.value && !isEnhanceFeature()) {
            studioState.cancelEnhanceTrim()
            return
        }
        // Else back closes the open tab, as the tab's sheet is handed its closing (VideoStudioCloseTabConsumer).
        pageStateHolder.selectTab.value?.let { tab ->
            VideoStudioCloseTabConsumer(this).invoke(tab)
            return
        }
        if (!disableDraftPersistence) {
            // The toast is skipped when draft persistence is disabled. runBack still runs
            // afterwards.
            XToast.show(AppContext.get(), getString(R.string.temp_save_and_exit), Gravity.CENTER, 1, null)
        }
        lifecycleScope.launch {
            runBack()
        }
    }

    override fun useLightSystemBars(): Boolean? = false

    internal fun isEnhanceFeature(): Boolean {
        val id = featureId
        // Only these three ids count as enhance features, so a null featureId gives false.
        return id == "f_ultra_hd" || id == "f_portrait_enhance" || id == "f_hd"
    }

    internal fun openEnhanceTab(type: EnhanceType?, autoEnhance: Boolean) {
        // Without enough credits, a toast is shown and neither the trim nor the tab opens.
        if (!studioState.canOpenEnhanceTab()) {
            Toast.makeText(requireContext(), R.string.you_dont_have_enough_credits, Toast.LENGTH_SHORT).show()
            return
        }
        // Subscribers get a trim limit ten times higher, 600_000 against 60_000.
        studioState.setEnhanceTrimDurationLimit(if (subscriptionState.isSubscriber.value) 600_000L else 60_000L)
        // When a trim is required, a null type becomes UltraHD and pendingAutoEnhance is forced
        // true whatever autoEnhance was passed. For example, openEnhanceTab(null, false) shows the
        // trim for UltraHD with auto-enhance pending, and the tab is not opened here.
        if (studioState.shouldShowEnhanceTrim()) {
            val enhanceType = type ?: EnhanceType.UltraHD
            trimState.setOverrideVideo(studioState.currentVideoOrNull())
            studioState.pendingAutoEnhance = true
            studioState.showEnhanceTrimFor(enhanceType)
            return
        }
        // The type may be null here, and autoEnhance is stored as given before the enhance tab
        // opens.
        studioState.setPendingEnhanceType(type)
        studioState.pendingAutoEnhance = autoEnhance
        pageStateHolder.openEditTab(EditorTab.PageEditorTab.EnhanceTab)
    }

    fun openSubscriptionPage() {
        // Returns silently when the fragment is not attached to an activity.
        val activity = activity ?: return
        MtsubEntry.showFunctionLimitPageDefaults(
            activity,
            navController,
            0,
            enhanceModelCode(studioState.peekPendingEnhanceType(), false),
            "100"
        )
    }

    /**
     * All string arguments are nullable, and disable_draft_persistence is a boolean defaulting to
     * false.
     */
    open class VideoStudioRoute(path: String) : ScreenDestination<VideoStudioScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            val stringType = NavType.stringType
            addArgument("feature_id", stringType, isNullable = true)
            addArgument("draft_id", stringType, isNullable = true)
            addArgument("dayu_from", stringType, isNullable = true)
            addArgument("dayu_icon_name", stringType, isNullable = true)
            addArgument("dayu_meme_id", stringType, isNullable = true)
            addArgument("disable_draft_persistence", NavType.boolType, defaultValue = false)
        }
    }
}
