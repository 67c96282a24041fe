package com.lormeren.video.business.whacky

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.cachedImage
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.finishStartSteps
import com.lormeren.video.launchToHome
import com.lormeren.video.reviveComposeDispatcher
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
 * button opens the album for a photo; the photo picked there makes the meme through the AI task service, whose result
 * opens in the studio, and the studio's save opens the save screen with it.
 */
@RunWith(RobolectricTestRunner::class)
class WhackyPlayScreenTest {
    @Test
    fun hotPickMakesAMemeOfThePickedPhotoThatSaves() {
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
        val album = activity.shownScreen() as AlbumScreen
        assertEquals("IMAGE", album.requireArguments().getString("media_type")) // the template takes a photo
        val photo = cachedImage(11, "portrait.png", 640, 800)
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(photo)) // picked, as the album leaves it
        album.navController.popBackStack()
        reviveComposeDispatcher() // the meme screen recomposes with the pick

        settleUntil { activity.shownScreen() is VideoStudioScreen } // the meme's result (the service answers the photo)
        val studio = activity.shownScreen() as VideoStudioScreen
        val result = studio.studioState.media!!
        assertEquals(listOf(640, 800, true), listOf(result.width, result.height, result.path != photo.path))
        studio.studioState.export(studio) // the studio's save
        settleUntil { activity.shownScreen() is SaveScreen }
        val saved = (activity.shownScreen() as SaveScreen).getStateHolder().saveData.value!!
        assertEquals(listOf(640, 800), listOf(saved.width, saved.height))
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        setOnboarded(false)
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }
}
