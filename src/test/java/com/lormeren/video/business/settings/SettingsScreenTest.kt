package com.lormeren.video.business.settings

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.lormeren.video.BvInitializer
import com.lormeren.video.business.devil.DevilActionFunction
import com.lormeren.video.business.magic.save.ToastOrGidSubscribe
import com.lormeren.video.business.subscription.CreditWebActivity
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtsubxml.ui.VipSubToastDialog
import org.robolectric.RuntimeEnvironment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.os.LocaleListCompat
import app.compose.actions.AppOpsScreen
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeActionHandler
import com.lormeren.video.business.magic.save.RetryOrNavigate
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.composedNodes
import com.lormeren.video.tap
import androidx.fragment.app.FragmentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.fragment.findNavController
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.SettingScreenLambda
import com.lormeren.video.business.home.SettingsClickHandler
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.settings.language.SettingsLanguageScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import theme.LocalDarkTheme
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Home's gear opens the settings screen: its "like us" row opens the app's store page, its "recommend to friends"
 * sheet sends the app's link and closes, and its language row opens the language screen, whose Save applies the
 * ticked language. About opens the about page, the pro banner asks for the member page, the top bar's back leaves.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun gearOpensSettingsAndItsRowsLeadOn() {
        val (activity, _) = openSettingsFromHome()
        val settings = activity.shownScreen() as SettingsScreen
        GooglePlayAction(settings, 0)() // the rows' actions, as the screen composes them
        assertEquals("https://play.google.com/store/apps/details?id=com.lormeren.video", shadowOf(activity).nextStartedActivity.dataString)
        val sheet = mutableStateOf(true)
        ShareLinkAction(settings, sheet)(SharePlatform.MORE)
        val send = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_SEND, "https://links.example/share"), listOf(send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
        assertFalse(sheet.value)
        SettingScreenLambda(settings)()
        settleMainLooper()
        assertEquals(SettingsLanguageScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @Test
    fun languageSaveAppliesTheTickedLanguage() {
        val (activity, _) = openSettingsFromHome()
        SettingScreenLambda(activity.shownScreen() as SettingsScreen)()
        settleMainLooper()
        val language = activity.shownScreen() as SettingsLanguageScreen
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { CompositionLocalProvider(LocalDarkTheme provides true) { language.onCreateView()() } } // the screen's content, as it composes it
        settleMainLooper()
        try {
            host.composedNodes().tap(host.getString(R.string.settings_language_es))
            host.composedNodes().tap(host.getString(R.string.common_save_action))
            settleMainLooper()
            assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            assertEquals(SettingsScreen::class.java, activity.shownScreen()?.javaClass)
        } finally {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList()) // the locale outlives the test
        }
    }

    @Test
    fun aboutProBannerAndTopBarBack() {
        val (activity, _) = openSettingsFromHome()
        val settings = activity.shownScreen() as SettingsScreen
        RetryOrNavigate(settings, 1)() // the rows' actions, as the screen composes them
        settleMainLooper()
        assertEquals(AppOpsScreen::class.java, activity.shownScreen()?.javaClass)
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        MtsubEntry.lastPurchaseClickTime = 0L
        SubscriptionNavAction(settings, 0)()
        assertNotEquals(0L, MtsubEntry.lastPurchaseClickTime) // the member page was asked for
        HomeActionHandler(settings, 2)()
        settleMainLooper()
        assertEquals(HomeScreen::class.java, activity.shownScreen()?.javaClass)
    }

    /**
     * The credits card's My credits opens the credit records page; Restore purchase (the SDK started by the user's
     * agreement) asks the store for purchases to move here, and as the store can't be reached on this host the SDK
     * shows its error message.
     */
    @Test
    fun myCreditsOpensTheRecordsAndRestoreAsksTheStore() {
        startAppProcess()
        BvInitializer.onTeemoPrivacyDialogDismissed(RuntimeEnvironment.getApplication(), true) // the user agrees: the SDK starts
        val (activity, _) = openSettingsFromHome()
        val settings = activity.shownScreen() as SettingsScreen
        DevilActionFunction(settings, 1)() // the rows' actions, as the screen composes them
        val records = shadowOf(activity).nextStartedActivity
        assertEquals(CreditWebActivity::class.java.name, records.component?.className)
        assertEquals("/records", Uri.parse(records.getStringExtra("credit_web_url")).path)

        ToastOrGidSubscribe(settings, 1)()
        settleUntil { activity.supportFragmentManager.fragments.any { it is VipSubToastDialog && it.view != null } }
        val message = activity.supportFragmentManager.fragments.filterIsInstance<VipSubToastDialog>().single().requireView()
        assertEquals(activity.getString(R.string.mtsub_toast_no_network), message.findViewById<TextView>(R.id.message).text.toString())
    }

    /** System back on settings returns home through the navigation, whose back stack then ends at home again. */
    @Test
    fun systemBackLeavesSettingsForHome() {
        val (activity, home) = openSettingsFromHome()
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertEquals(HomeScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals(HomeScreen.getRoute(), home.findNavController().currentDestination?.route)
    }

    /** Launches to home and taps its gear, as the user opens settings. */
    private fun openSettingsFromHome(): Pair<FragmentActivity, HomeScreen> {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        SettingsClickHandler(home.homeScreenStateHolder, home.navController)()
        settleMainLooper()
        return activity to home
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
