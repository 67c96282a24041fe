package com.lormeren.video.business.settings

import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.SettingScreenLambda
import com.lormeren.video.business.home.SettingsClickHandler
import com.lormeren.video.business.settings.language.SettingsLanguageScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's gear opens the settings screen, and its language row opens the language screen. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun gearOpensSettingsAndItsLanguageRow() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        SettingsClickHandler(home.homeScreenStateHolder, home.navController)()
        settleMainLooper()
        assertEquals(SettingsScreen::class.java, activity.shownScreen()?.javaClass)
        SettingScreenLambda(activity.shownScreen() as SettingsScreen)()
        settleMainLooper()
        assertEquals(SettingsLanguageScreen::class.java, activity.shownScreen()?.javaClass)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
