package com.lormeren.video.business.whacky

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.finishStartSteps
import com.lormeren.video.launchToHome
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * A hot pick that home shows from the material gateway opens the meme screen for its template; the screen's pick
 * button opens the album to pick the template's photo.
 */
@RunWith(RobolectricTestRunner::class)
class WhackyPlayScreenTest {
    @Test
    fun hotPickOpensTheMemeScreenWhosePickButtonOpensTheAlbum() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).homeScreenStateHolder.hasPopWindowShowed.value = true // no popup over home
        val home = activity.finishStartSteps() // home loads its hot picks once the start steps are done
        val sections = home.homeScreenStateHolder.hotPickSections
        settleUntil { sections.value.flatMap { it.items }.any { !it.isLoadFailurePlaceholder } }
        home.startWhackyPlayFromHotPick(sections.value.first().items.first()) // the first served template's tap (a photo meme)
        settleMainLooper()
        val screen = activity.shownScreen() as WhackyPlayScreen

        screen.requireView().semanticsNodes().tap(activity.getString(R.string.ai_whacky_tip_select_one_photo)) // the pick button
        settleMainLooper()
        assertEquals(AlbumScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals("IMAGE", activity.shownScreen()!!.requireArguments().getString("media_type")) // the template takes a photo
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        setOnboarded(false)
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }
}
