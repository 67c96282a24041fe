package com.lormeren.video.business.settings

import android.content.Intent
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Home's gear opens the settings screen: its "like us" row opens the app's store page, its "recommend to friends"
 * sheet sends the app's link and closes, and its language row opens the language screen.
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
