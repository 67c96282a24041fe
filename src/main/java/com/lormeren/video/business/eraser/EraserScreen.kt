/*
 * Hosts the eraser editor: it copies its two navigation arguments into the state holder, logs an
 * entry event and renders Compose content under the app theme. While created, it keeps a back
 * callback enabled only when the unsaved-edit prompt is up or edits exist, so back opens or closes
 * that prompt. Once the view exists, a quota block raises a paywall flag, and the flag's collector
 * opens the member page. The companion object is the route and declares both arguments.
 */
package com.lormeren.video.business.eraser

import analytics.getAnalytics
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.subscription.MtsubEntry
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.pixcontainer.PECanvasContainer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import app.theme.AppTheme

class EraserScreen : BasicScreen() {

    val stateHolder by stateHolder<EraserStateHolder>()

    var canvasContainer: PECanvasContainer? = null

    /**
     * Read once on first access; requireArguments throws if the screen has no arguments, and a
     * missing key yields null.
     */
    internal val featureIdLazy by lazy { requireArguments().getStringOrNull(ARG_FEATURE_ID) }

    internal val dayuFromLazy by lazy { requireArguments().getStringOrNull(ARG_FROM) }

    override fun useLightSystemBars(): Boolean? {
        return false
    }

    open class EraserScreenRoute(path: String) :
        ScreenDestination<EraserScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument(ARG_FEATURE_ID, NavTypeBase.stringType, true)

            addArgument(ARG_FROM, NavTypeBase.stringType, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copied into the state holder before the entry event is logged with this screen.
        stateHolder.dayuFeatureId = featureIdLazy
        stateHolder.dayuFrom = dayuFromLazy

        AppContextHolder.getAnalytics()
            .logEvent("edit_enter", EraserLogEventBuilder(this@EraserScreen))

        repeatOnCreated {
            // Registered disabled; the collect below turns it on, and while it is on, the back
            // press is consumed here instead of leaving the screen.
            val backCallback = registerOnBackPressedCallback(false) {
                if (stateHolder.isUnsavedEditShowing.value) {
                    stateHolder.isUnsavedEditShowing.value = false
                    return@registerOnBackPressedCallback
                }

                // With no prompt showing and edits present, back shows the prompt; if neither
                // holds, the press is consumed and nothing happens.
                if (stateHolder.hasBeenModified()) {
                    stateHolder.isUnsavedEditShowing.value = true
                    return@registerOnBackPressedCallback
                }
            }
            // Recomputed whenever either flow emits; hasBeenModified is only re-read at those
            // moments, so it cannot by itself re-enable the callback.
            stateHolder.isUnsavedEditShowing
                .combine(stateHolder.eliminateStateHolder.effectValueFlow) { isUnsavedEditShowing, modifiedState ->
                    isUnsavedEditShowing || modifiedState || stateHolder.hasBeenModified()
                }
                .collect {
                    backCallback.isEnabled = it
                }
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        AppTheme.applyTheme(true) {
            EraserScreenContent3(this@EraserScreen)(currentComposer, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When quota blocks an action, raising the paywall flag is all that happens here; the
        // collector below opens the page.
        stateHolder.openSubscriptionOnQuotaBlocked = {
            stateHolder.eliminateStateHolder.isPaywallShowing.value = true
        }
        stateHolder.exportedEvent.observe(viewLifecycleOwner, FunctionObserver(EraserEventHandler(this, 0)))

        // Runs in the view's scope, so it is cancelled with the view and started again with it.
        viewLifecycleOwner.lifecycleScope.launch {
            stateHolder.eliminateStateHolder.isPaywallShowing.collect {
                if (it) {
                    // Reset before opening the page so that a later true counts as a new request.
                    stateHolder.eliminateStateHolder.isPaywallShowing.value = false
                    // A loadingState of 1 picks the first goods id, anything else the second.
                    val isImage = stateHolder.eliminateStateHolder.loadingState.value == 1
                    activity?.let {
                        val goodsId = if (isImage) "102001" else "102002"
                        MtsubEntry.showMemberPage(
                            it,
                            navController,
                            0,
                            goodsId,
                            "102"
                        )
                    }
                }
            }
        }
    }

    companion object EraserScreenCompanion : EraserScreenRoute("f_remover") {
        internal const val ARG_FEATURE_ID = "feature_id"

        internal const val ARG_FROM = "dayu_from"

        /**
         * Exposes the companion itself as a static field, so Java callers can use
         * EraserScreen.route.
         */
        @JvmField
        val route = this
    }
}
