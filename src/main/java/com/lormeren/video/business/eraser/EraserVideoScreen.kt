/*
 * A fragment screen that hosts the video eraser editor: it reads its navigation arguments lazily,
 * resolves the eraser and trim state holders from its own store and a HomeTabViewModel from the
 * activity store, and shows the composable content inside the app theme. A media lifecycle handler
 * handed in through registerCallbacks gets the fragment's attach, resume, pause and destroy
 * events, and lifecycleAttached makes sure onFragmentAttached is sent once per handler before any
 * resume. When the state holder reports a blocked quota, the screen opens the subscription limit
 * page with a material id chosen from the selected remove tab.
 */
package com.lormeren.video.business.eraser

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.subscription.MtsubEntry
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import services.Services as AppComponents
import media.listeners.CompositeMediaListener
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import app.theme.AppTheme

/** Video object-removal / eraser editor. */
class EraserVideoScreen : BasicScreen(), CompositeMediaListener {
    /**
     * The companion is the route object itself; ROUTE exposes it as a static field for Java
     * callers.
     */
    companion object EraserVideoScreenCompanion : EraserVideoRoute("f_remover_video") {
        @JvmField
        val ROUTE = this
    }

    /**
     * NONE means no locking, so the first read must come from one thread; here it comes from
     * lifecycle callbacks on the main thread.
     */
    private val stateHolderLazy: Lazy<EraserVideoStateHolder> =
        lazy(LazyThreadSafetyMode.NONE) { getStateHolderFor() }
    internal val trimStateHolderLazy = lazy(LazyThreadSafetyMode.NONE) { getTrimStateHolderFor() }
    /**
     * Scoped to the activity store, so every fragment of the same activity gets the same instance.
     */
    val homeViewModelLazy: Lazy<HomeTabViewModel> = createViewModelLazy(
        HomeTabViewModel::class,
        { activityStore },
        { activityExtras(null) },
        { activityFactory },
    )
    /**
     * Read from the arguments once, on first access; null when there are no arguments or the key
     * is missing.
     */
    val taskIdLazy = lazy { arguments?.getString("task_id") }
    @JvmField
    val fallbackHolderLazy = lazy { arguments?.getString("dayu_from") }
    /**
     * False when there are no arguments; getBoolean also gives false for a missing key.
     */
    @JvmField val tabEnhancerLazy = lazy { arguments?.getBoolean("pop_album_on_view_later") ?: false }

    /**
     * Set by registerCallbacks and cleared in onDetach; lifecycle events are forwarded only while
     * it is non-null.
     */
    @JvmField
    var mediaLifecycle: FragmentLifecycleHandler? = null

    // Whether the current media lifecycle handler has already been created for this screen.
    @JvmField
    var lifecycleAttached = false

    val stateHolder: EraserVideoStateHolder
        get() = stateHolderLazy.value

    /**
     * A handler that is a different reference clears lifecycleAttached, so it gets its own
     * onFragmentAttached. If the fragment is already resumed, onResume has passed, so attach and
     * resume are replayed here. A null handler is stored without any replay.
     */
    override fun registerCallbacks(media: LifecycleCallbacks<*>?) {
        val fragmentLifecycle = media as? FragmentLifecycleHandler
        if (mediaLifecycle != fragmentLifecycle) {
            lifecycleAttached = false
        }
        mediaLifecycle = fragmentLifecycle
        AppComponents.logger.info("EraserVideoStateHolder") { "attachLifecycle handler=$fragmentLifecycle" }
        if (fragmentLifecycle != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            AppComponents.logger.info("EraserVideoStateHolder") { "attachLifecycle while resumed" }
            // Throws if the fragment has no activity, before the handler is told about it.
            requireActivity()
            if (!lifecycleAttached) {
                fragmentLifecycle.onFragmentAttached(this)
                lifecycleAttached = true
            }
            fragmentLifecycle.onFragmentResumed(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receives null when the route carried no task_id.
        stateHolder.bindToMultiTask(taskIdLazy.value)
        stateHolder.setOpenSubscriptionOnQuotaBlocked {
            openRemoveTabSubscription()
        }
        AppComponents.analytics.track("edit_enter") {
            addStringParam("main_func_name", "f_remover")
            // The value stays null when dayu_from was not passed.
            stringParams["function_name"] = fallbackHolderLazy.value
        }
        repeatOnResumed {
            setStatusBarColorRes(R.color.canvas_panel, light = false)
            setNavigationBarColorRes(R.color.canvas_panel, light = false)
        }
    }

    /**
     * The content function built for this screen is invoked directly with the current composer and
     * zero changed flags, inside the theme block.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        AppTheme.applyTheme(true) {
            EraserVideoScreenContent2(this)(currentComposer, 0)
        }
    }

    override fun onDestroy() {
        // The handler hears of the destroy before super.onDestroy runs.
        mediaLifecycle?.onFragmentDestroyed(this)
        super.onDestroy()
    }

    override fun onDetach() {
        // A later attach then starts fresh, and a new handler must be registered again.
        lifecycleAttached = false
        mediaLifecycle = null
        super.onDetach()
    }

    override fun onPause() {
        AppComponents.logger.info("EraserVideoStateHolder") { "onPause" }
        mediaLifecycle?.onFragmentPaused(this)
        super.onPause()
        // Playback in the state holder is paused after the handler and the fragment have handled
        // the pause.
        stateHolder.pause()
    }

    override fun onResume() {
        AppComponents.logger.info("EraserVideoStateHolder") { "onResume attached=$lifecycleAttached" }
        // Attaches first if this handler has not been attached yet, then resumes it, all before
        // super.onResume.
        mediaLifecycle?.let { fragmentLifecycle ->
            if (!lifecycleAttached) {
                requireActivity()
                fragmentLifecycle.onFragmentAttached(this)
                lifecycleAttached = true
            }
            fragmentLifecycle.onFragmentResumed(this)
        }
        super.onResume()
    }

    fun openRemoveTabSubscription() {
        // Returns without doing anything when the fragment is not attached to an activity.
        val host = activity ?: return
        MtsubEntry.showFunctionLimitPageDefaults(
            activity = host,
            navController = navController,
            source = 0,
            materialId = removeTabIdForFunctionLimit(),
            functionId = "102",
        )
    }

    private fun removeTabIdForFunctionLimit(): String {
        // Picks the material id from the selected remove tab: Subtitle gives "102004", and no
        // selected tab (null) gives "102001".
        return when (stateHolder.removeTab.value) {
            EraserVideoRemoveTab.Watermark -> "102003"
            EraserVideoRemoveTab.Subtitle -> "102004"
            EraserVideoRemoveTab.People -> "102005"
            null -> "102001"
        }
    }

    /**
     * Declares the three arguments the lazies above read: task_id and dayu_from as nullable
     * strings, and pop_album_on_view_later as a boolean defaulting to false.
     */
    open class EraserVideoRoute(path: String) : ScreenDestination<EraserVideoScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("task_id", NavTypeBase.stringType, isNullable = true)
            addArgument("dayu_from", NavTypeBase.stringType, isNullable = true)
            addArgument("pop_album_on_view_later", NavTypeBase.boolType, defaultValue = false)
        }
    }
}
