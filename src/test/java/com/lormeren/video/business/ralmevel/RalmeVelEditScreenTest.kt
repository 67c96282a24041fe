package com.lormeren.video.business.ralmevel

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.cylaro.ClassificationConfigDispatcher
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver

/**
 * A produced clip opened from the fast-clip result: the edit screen loads the clip's segment, and the
 * tool dock's retouch opens its tab and hands the studio the retouch controller (the screen's tab
 * watcher starts on no tab, where it resets the tool tips).
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelEditScreenTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun aResultClipOpensInTheEditScreen() {
        startAppProcess()
        setOnboarded(true)
        ShadowContentResolver.registerProviderInternal("media", Gallery(setOf(51L), 8_000L))
        activity = launchApp()
        settleUntil { activity.shownScreen() is HomeScreen }
        val clip = MediaItem.VideoItem.VideoItemFactory.create(id = 51, path = "/sdcard/51.mp4",
            uri = Uri.parse("content://media/external/video/media/51"), duration = 8_000)
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(RalmeVelEditScreen.route, // as a result clip's tap does
            ScreenStarter(ClassificationConfigDispatcher(2), arrayListOf(VideoSegment(clip, 1_000, 4_000)), 0, null))
        settleUntil { activity.shownScreen() is RalmeVelEditScreen }
        val screen = activity.shownScreen() as RalmeVelEditScreen
        settleUntil { screen.editStateHolder.uiState.value.segments.size == 1 }
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Retouch) // the tool dock's retouch
        val studio = screen.studioStateHolder
        settleUntil { studio.currentEditController.value === studio.retouchEditController }
        screen.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
