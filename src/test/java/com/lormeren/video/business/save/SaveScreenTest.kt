package com.lormeren.video.business.save

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.MainTabType
import com.lormeren.video.business.magic.replace.ScreenNavigationAction
import com.lormeren.video.business.review.GoogleReviewDialog
import com.lormeren.video.business.review.GoogleReviewStateHolder
import com.lormeren.video.business.review.setLastShowGoogleReviewTime
import com.lormeren.video.data.datasource.preferences.ProjectsTabKeys
import com.lormeren.video.data.datasource.preferences.ProjectsTabPreferences
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.allFragments
import com.lormeren.video.launchToHome
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.saveBoolean
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The save screen after the studio's first save shows its toast with a link, which opens home on the
 * projects' portfolio. Its home button counts a share and opens home, which offers the rate prompt
 * when that share makes it due (the third).
 */
@RunWith(RobolectricTestRunner::class)
class SaveScreenTest {
    @Test
    fun theFirstStudioSavesToastLinkOpensTheProjects() {
        startAppProcess()
        runBlocking { (ProjectsTabPreferences.instance as ProjectsTabPreferences).dataStore.saveBoolean(ProjectsTabKeys.showToastDialogKey, false) }
        val (activity, save) = openSave(SaveScreenFrom.VIDEO_STUDIO_SCREEN)
        settleUntil { save.getStateHolder().showToastDialogType.value == true }
        ScreenNavigationAction(save, 1).invoke() // the toast's link
        settleUntil { activity.shownScreen() is HomeScreen }
        assertEquals(MainTabType.PROJECTS_PORTFOLIO, save.homeViewModel.selectedTab.value)
    }

    @Test
    fun homeAtTheThirdShareOffersTheRatePrompt() {
        val (activity, save) = openSave(null)
        val review = GlobalContext.get().get<GoogleReviewStateHolder>()
        runBlocking { review.reviewRepository.saveRequestCount(2); review.setLastShowGoogleReviewTime(0L) } // two shares, never shown
        save.lifecycleScope.launch { SaveScreenReviewNavigation(save)() } // the top bar's home button
        settleUntil { activity.allFragments().any { it is GoogleReviewDialog } } // shown by the home opened in its place
        assertFalse(save.isAdded)
        (activity.allFragments().first { it is HomeScreen } as HomeScreen).navController.popBackStack() // the prompt closed
        runBlocking { review.reviewRepository.saveRequestCount(0); review.setLastShowGoogleReviewTime(0L) }
    }

    private fun openSave(from: SaveScreenFrom?): Pair<FragmentActivity, SaveScreen> {
        val activity = launchToHome()
        val result = File(RuntimeEnvironment.getApplication().cacheDir, "saved.png").apply { writeBytes(ByteArray(64)) }
        GlobalContext.get().get<EditingRepository>().saveData = SaveData(MediaType.IMAGE, Uri.fromFile(result), 4, 3)
        val home = activity.shownScreen() as HomeScreen
        home.navController.showSaveScreen(home.lifecycleScope, from)
        settleUntil { activity.shownScreen() is SaveScreen }
        return activity to activity.shownScreen() as SaveScreen
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
