package com.lormeren.video.business.onboarding

import activitylocals.LocalFragmentActivity
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.bootstrap.BootstrapStateHolder
import com.lormeren.video.business.enhance.video.VideoEnhanceSubscriptionAction
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.composable.LocalFragment
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.LocationUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import theme.LocalDarkTheme

/**
 * A first launch shows onboarding with the terms dialog due. Disagreeing shows the disagreement dialog, whose
 * button brings the terms dialog back with nothing stored. Agreeing closes it and stores the answer; closing the
 * pages ("Next" on the last one) then opens home, after which a launch no longer shows onboarding. In the EU the
 * terms come as the GDPR sheet.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingStateHolderTest {
    private lateinit var activity: FragmentActivity
    private val settings get() = GlobalContext.get().get<SettingsRepository>()

    @Test
    fun disagreeingBringsTheTermsBackThenAgreeingAndClosingThePagesOpensHome() {
        val screen = launchOnboarding()
        val holder = screen.onboardingStateHolder
        fun dialogs() = listOf(holder.showTermAgreementDialog.value, holder.showTermDisagreementDialog.value)
        VideoEnhanceSubscriptionAction(screen, 2).invoke() // the terms dialog's disagree button
        settleUntil { dialogs() == listOf(false, true) }
        DisagreeAndResetDialogAction(screen, activity).invoke() // the disagreement dialog's button
        settleUntil { dialogs() == listOf(true, false) }
        assertTrue(runBlocking { settings.showTipFlow.first() }) // nothing stored: a launch now shows onboarding again
        assertTrue(runBlocking { BootstrapStateHolder(settings).shouldShowOnboarding() })

        AgreeAndDismissDialogAction(screen, activity).invoke() // the terms dialog's agree button, as the screen builds it
        settleUntil { !holder.showTermAgreementDialog.value && !runBlocking { settings.showTipFlow.first() } }
        assertEquals(OnboardingScreen::class.java, shown()?.javaClass) // agreeing alone does not leave the pages
        GoHomeAction(screen).invoke() // "Next" on the last page (or a swipe past it), as the screen builds it
        settleUntil { shown() is HomeScreen }
        assertFalse(runBlocking { BootstrapStateHolder(settings).shouldShowOnboarding() })
    }

    @Test
    fun inTheEuTheTermsComeAsTheGdprSheet() {
        LocationUtils.isEuropeanUnion("DE") // a German SIM
        try {
            val screen = launchOnboarding { it.showTermAgreementGdprDialog.value }
            assertFalse(screen.onboardingStateHolder.showTermAgreementDialog.value)
            // The sheet as the screen composes it for that flag, in a view of its own (later tests don't recompose).
            activity.addContentView(ComposeView(activity).apply { setContent {
                CompositionLocalProvider(LocalDarkTheme provides true, LocalFragmentActivity provides activity, LocalFragment provides screen) {
                    ConfirmDialog(visible = false, checked = null, onConfirm = SetLivingInEuAction(screen, activity), onCancel = OnboardingCallback(screen, 0))
                }
            } }, ViewGroup.LayoutParams(1, 1))
            assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        } finally {
            LocationUtils.isEuropeanUnion("US")
        }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    /** Starts the launcher activity on a first launch and answers its onboarding screen, the terms dialog due. */
    private fun launchOnboarding(due: (OnboardingStateHolder) -> Boolean = { it.showTermAgreementDialog.value }): OnboardingScreen {
        startAppProcess()
        setOnboarded(false) // earlier tests in this JVM may have left onboarding finished and the terms agreed
        activity = launchApp()
        settleUntil { (shown() as? OnboardingScreen)?.onboardingStateHolder?.let(due) == true }
        return shown() as OnboardingScreen
    }

    private fun shown() = activity.shownScreen()
}
