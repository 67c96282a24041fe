/*
 * Runs onboarding as a three-page video pager with touches blocked until the first video counts as
 * ready, then shows at most one of four terms dialogs chosen from flags in OnboardingStateHolder.
 * onViewCreated turns the agreement UI state into those flags, picking the GDPR or the regular
 * pair by LocationUtils.isEuropeanUnion. goHome clears the onboarding flag, optionally waits up to
 * five seconds for the paywall gate behind a loading dialog, then either opens the member page or
 * registers the home screen. The three state holders are the shared state linking composition,
 * lifecycle collection and the exit path.
 */
package com.lormeren.video.business.onboarding

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import actions.TermsLinkAction
import androidx.compose.foundation.ExperimentalFoundationApi
import app.cylaro.ConfigBlockDispatcher
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.business.enhance.video.DeferredCompleter
import com.lormeren.video.business.enhance.video.LaunchActionSupplier
import com.lormeren.video.business.enhance.video.VideoEnhanceNavigationAction
import com.lormeren.video.business.enhance.video.VideoEnhanceSubscriptionAction
import com.lormeren.video.business.home.registerHomeScreen
import com.lormeren.video.business.magic.background.DialogCallback
import com.lormeren.video.business.subscription.FunctionAccessResult
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.subscription.dialog.LoadingDialog
import com.lormeren.video.business.subscription.showMemberPage
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.NextDialog
import com.lormeren.video.dialog.TermsDialog
import com.lormeren.video.utils.LocationUtils
import com.renvozo.library.analytics.Teemo
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Tag for every log line of the launch-paywall decision made in goHome and decideAndAwaitPaywall.
 */
private const val PAYWALL_TAG = "launch_paywall"

class OnboardingScreen : BasicScreen() {

    /**
     * The companion object is itself the route, so OnboardingScreen.ROUTE and the companion are
     * the same destination object.
     */
    companion object : OnboardingRoute("onboarding") {
        /**
         * JvmField exposes ROUTE as a static field, so Java code reads it without going through
         * the companion.
         */
        @JvmField
        val ROUTE = this
    }

    /**
     * Resolved on first access and passed to the pager as its description resource ids.
     */
    private val pages by lazy(OnboardingTitleIdsProvider())
    /**
     * Kept as the Lazy object itself rather than a delegate, so readers must go through .value to
     * get the provided value.
     */
    val lazyCallbacks = lazy(OnboardingVideoUrisProvider())
    private val subscriptionStateHolder by stateHolder<SubscriptionStateHolder>()
    val onboardingStateHolder by stateHolder<OnboardingStateHolder>()
    private val bootstrapStateHolder by stateHolder<BootstrapStateHolder>()

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreateView(): @Composable () -> Unit {
        return {
            val context = LocalContext.current
            val showTermAgreementDialog by onboardingStateHolder.showTermAgreementDialog.collectAsState()
            val showTermDisagreementDialog by onboardingStateHolder.showTermDisagreementDialog.collectAsState()
            val showTermAgreementGdprDialog by onboardingStateHolder.showTermAgreementGdprDialog.collectAsState()
            val showTermDisagreementGdprDialog by onboardingStateHolder.showTermDisagreementGdprDialog.collectAsState()
            // Kept as a State instead of a delegated value so OnboardingAgreeAction can read the
            // current value when it runs, not the value at composition time.
            val isLivingInEuState = onboardingStateHolder.isLivingInEu.collectAsState()
            // Held as a State object because it is also passed into the first page content, which
            // then shares the same flag with the delay below.
            val firstVideoReadyState = remember { mutableStateOf(false) }
            var firstVideoReady by firstVideoReadyState
            // Marks the first video as ready 1.5 seconds after the screen is shown
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) starts once when the composable enters composition, so the
                // flag flips 1500 ms after the screen first appears and does not restart on
                // recomposition.
                delay(1500)
                firstVideoReady = true
            }

            Box(modifier = Modifier.fillMaxSize()) {
                OnboardingScreenView(
                    pagerDescriptionResIds = pages,
                    onPagerChange = remember { ConfigBlockDispatcher(2) },
                    onClosePager = remember(this@OnboardingScreen) { GoHomeAction(this@OnboardingScreen) },
                    pagerVideoContents = listOf<@Composable () -> Unit>(
                        { OnboardingFirstPageContent(this@OnboardingScreen, firstVideoReadyState).invoke(currentComposer, 0) },
                        { OnboardingSecondPageContent(this@OnboardingScreen).invoke(currentComposer, 0) },
                        { OnboardingThirdPageContent(this@OnboardingScreen).invoke(currentComposer, 0) }
                    )
                )
                // Drawn after the pager inside the same Box, so it lies on top and receives
                // pointer events first; it leaves composition once the flag is true.
                if (!firstVideoReady) {
                    // Swallows every touch until the first video is ready
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                awaitPointerEventScope {
                                    // The loop never ends by itself; it stops only when the
                                    // pointerInput coroutine is cancelled as the overlay leaves
                                    // composition.
                                    while (true) {
                                        val event = awaitPointerEvent(PointerEventPass.Main)
                                        event.changes.forEach { it.consume() }
                                    }
                                }
                            }
                    )
                }
            }
            // Branch order sets priority: regular disagreement, then regular agreement, then GDPR
            // disagreement, then GDPR agreement. For example, with both showTermDisagreementDialog
            // and showTermAgreementGdprDialog true, only NextDialog is shown.
            if (firstVideoReady) {
                if (showTermDisagreementDialog) {
                    // Here this is the OnboardingScreen, so each remember rebuilds its action only
                    // when the screen instance or the context changes.
                    NextDialog(
                        enabled = false,
                        toService = remember(this) { OpenTermsOfServiceLinkAction(this) },
                        toPrivacy = remember(this) { TermsLinkAction(this, 1) },
                        onNext = remember(this, context) { DisagreeAndResetDialogAction(this, context) },
                    )
                } else if (showTermAgreementDialog) {
                    ConfirmDialog(
                        enabled = false,
                        toService = remember(this) { LaunchActionSupplier(this, 1).unit() },
                        toPrivacy = remember(this) {
                            VideoEnhanceNavigationAction(
                                this,
                                1
                            ).unit()
                        },
                        onConfirm = remember(this, context) { AgreeAndDismissDialogAction(this, context) },
                        onCancel = remember(this) {
                            VideoEnhanceSubscriptionAction(
                                this,
                                2
                            ).unit()
                        },
                    )
                } else if (showTermDisagreementGdprDialog) {
                    TermsDialog(
                        visible = false,
                        toService = remember(this) { OpenTermsOfServiceAction(this) },
                        toPrivacy = remember(this) {
                            PrivacyOrCancelTasksAction(
                                this,
                                0
                            )
                        },
                        onConfirm = remember(this, isLivingInEuState, context) {
                            OnboardingAgreeAction(this, context, isLivingInEuState)
                        },
                        onCancel = remember(this, context) {
                            DisagreeOrDescribeTaskAction(
                                0,
                                this,
                                context
                            ).unit()
                        },
                    )
                } else if (showTermAgreementGdprDialog) {
                    // checked is read from isLivingInEuState at composition, so the box follows
                    // the holder's value on each recomposition.
                    ConfirmDialog(
                        visible = false,
                        checked = isLivingInEuState.value,
                        onConfirm = remember(this, context) { SetLivingInEuAction(this, context) },
                        onCancel = remember(this) { OnboardingCallback(this, 0) },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        repeatOnCreated {
            // Each emitted agreement state rewrites the visibility flags; a state asking for
            // neither dialog leaves all four flags as they were.
            onboardingStateHolder.agreementUiState.collect { state ->
                if (state.shouldShowDisagreementDialogOnBootstrap) {
                    // Only the pair for the current region is set, one visible and its counterpart
                    // hidden; the other region's flags are not touched.
                    if (LocationUtils.isEuropeanUnion) {
                        onboardingStateHolder.setTermAgreementGdprDialogVisibility(false)
                        onboardingStateHolder.setTermDisagreementGdprDialogVisibility(true)
                    } else {
                        onboardingStateHolder.setTermAgreementDialogVisibility(false)
                        onboardingStateHolder.setTermDisagreementDialogVisibility(true)
                    }
                } else if (state.shouldShowAgreementDialogOnBootstrap) {
                    if (LocationUtils.isEuropeanUnion) {
                        onboardingStateHolder.setTermAgreementGdprDialogVisibility(true)
                        onboardingStateHolder.setTermDisagreementGdprDialogVisibility(false)
                    } else {
                        onboardingStateHolder.setTermAgreementDialogVisibility(true)
                        onboardingStateHolder.setTermDisagreementDialogVisibility(false)
                    }
                }
            }
        }
    }

    /**
     * While the paywall gate waits for a prerequisite, shows a loading dialog and polls the gate
     * once a second for up to 5 seconds; dismisses the dialog afterwards if it is still open.
     */
    private suspend fun decideAndAwaitPaywall(activity: FragmentActivity) {
        // checkSubSettled is true here, so this check may report NeedWait while a prerequisite is
        // pending; Allow or Skip returns at once without any dialog.
        val gate = subscriptionStateHolder.evaluatePaywallGate(
            onboardingStateHolder = onboardingStateHolder,
            checkSubSettled = true
        )

        when (gate) {
            FunctionAccessResult.Allow, is FunctionAccessResult.Skip -> {
                Log.d(PAYWALL_TAG, "no wait, gate=$gate")
                return
            }
            is FunctionAccessResult.NeedWait -> {
                Log.d(PAYWALL_TAG, "wait up to 5000ms for prereq (${gate.reason})")
            }
        }

        // showDialog may return null; then no dismiss signal is wired, and only the deadline or a
        // non-waiting decision ends the loop.
        val loadingDialog = navController.showDialog(LoadingDialog.factory, DialogCallback(1))
        val dismissed = CompletableDeferred<Unit>()
        // dismissed is handed to the onDismiss callback; the loop and the final check treat its
        // completion as the dialog having closed.
        loadingDialog?.onDismiss(activity.lifecycleScope, DeferredCompleter(dismissed, 3))

        // Wall-clock deadline: with quick evaluations the gate is polled at about 0, 1, 2, 3 and 4
        // seconds, and after the last delay the time has reached the deadline, so at most five
        // polls run.
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline && !dismissed.isCompleted) {
            val decision = subscriptionStateHolder.evaluatePaywallGate(
                onboardingStateHolder = onboardingStateHolder,
                checkSubSettled = true
            )
            Log.d(PAYWALL_TAG, "poll decision=$decision")
            // Allow or Skip ends the wait early; only NeedWait keeps polling.
            if (decision !is FunctionAccessResult.NeedWait) {
                break
            }
            delay(1_000)
        }

        // Dismissing only when this method opened the dialog and it is still open keeps
        // navController.popBackStack() from closing some other dialog.
        if (loadingDialog == null || dismissed.isCompleted) return
        // withResumed holds the pop until the activity is resumed, so the back stack is not
        // changed while the screen is in the background.
        activity.lifecycle.withResumed { navController.popBackStack() }
    }

    /** The page is ready to exit, enter the home page. */
    fun goHome() {
        lifecycleScope.launch {
            // The onboarding flag is cleared before any paywall or navigation step, so every exit
            // path below leaves it cleared.
            bootstrapStateHolder.setShouldShowOnboarding(false)
            val activity = activity
            // Without an activity there is no lifecycle to wait on, so the paywall is skipped and
            // home is registered directly.
            if (activity == null) {
                Log.d(PAYWALL_TAG, "skip paywall: activity=null")
                navController.registerHomeScreen()
                return@launch
            }
            decideAndAwaitPaywall(activity)

            // Evaluated once, after the wait and before waiting for resume; the result is combined
            // with the final gate below.
            val canShow = subscriptionStateHolder.canShowLaunchPaywallToday()

            activity.lifecycle.withResumed {
                // The final gate uses checkSubSettled false; the paywall opens only when it is
                // Allow and canShow is true, and for example a Skip gate or canShow false goes
                // straight home.
                val gate = subscriptionStateHolder.evaluatePaywallGate(
                    onboardingStateHolder = onboardingStateHolder,
                    checkSubSettled = false
                )

                if (gate == FunctionAccessResult.Allow && canShow) {
                    // withResumed runs a non-suspending block, so recording the shown paywall is
                    // launched as a separate coroutine on the screen's lifecycle scope.
                    this@OnboardingScreen.lifecycleScope.launch {
                        subscriptionStateHolder.recordLaunchPaywallShownToday()
                    }
                    Log.d(PAYWALL_TAG, "show paywall, gid=${Teemo.getGid()}")

                    // The Boolean passed to the close callback is ignored; home is registered
                    // whichever way the paywall closes.
                    showMemberPage(activity, navController, 1) { _: Boolean ->
                        Log.d(PAYWALL_TAG, "paywall closed, back to home")
                        navController.registerHomeScreen()
                    }
                } else {
                    Log.d(PAYWALL_TAG, "skip paywall, gate=$gate, canShow=$canShow")
                    navController.registerHomeScreen()
                }
            }
        }
    }

    /**
     * Open so that the companion object can extend it and act as this screen's destination.
     */
    open class OnboardingRoute(path: String) : ScreenDestination<OnboardingScreen>(path)
}

/** One of the merged Java actions as the () -> Unit the dialogs take; what it returns is dropped. */
private fun Function0<*>.unit(): () -> Unit = { invoke() }

