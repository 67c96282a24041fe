package com.lormeren.video.business.ralmevel

import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import app.cylaro.ClassificationConfigDispatcher
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.composedNodes
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver
import theme.LocalDarkTheme

/**
 * A produced clip opened from the fast-clip result: the edit screen loads the clip's segment (its preview,
 * also when a save restores it, plays that segment of the source), and the
 * tool dock's retouch opens its tab and hands the studio the retouch controller (the screen's tab
 * watcher starts on no tab, where it resets the tool tips). For a free user the enhance trim panel
 * offers longer clips, and its hint asks for the member page.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelEditScreenTest {
    private lateinit var activity: FragmentActivity

    private fun openResultClip(): RalmeVelEditScreen {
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
        return screen
    }

    private fun backHome(screen: RalmeVelEditScreen) {
        screen.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun aResultClipOpensInTheEditScreen() {
        val screen = openResultClip()
        RalmeVelActionHandler(screen, 0).invoke(RalmeVelEditStateHolder.EditTool.Retouch) // the tool dock's retouch
        val studio = screen.studioStateHolder
        settleUntil { studio.currentEditController.value === studio.retouchEditController }
        backHome(screen)
    }

    @Test
    fun thePreviewPlaysTheOpenedSegment() {
        val screen = openResultClip()
        val studio = screen.studioStateHolder
        screen.previewContainer.value = FrameLayout(activity) // the preview's AndroidView hands its container over
        settleUntil { studio.media != null }
        // the clip the media kit builds spans the segment (1 s to 4 s of the source), not the whole video
        assertEquals(1_000L to 4_000L, studio.resolveInitialClipStartTime(8_000) to studio.resolveInitialClipEndTime(8_000))
        screen.restorePreview() // as a save leaves
        settleMainLooper()
        assertEquals(1_000L to 4_000L, studio.resolveInitialClipStartTime(8_000) to studio.resolveInitialClipEndTime(8_000))
        backHome(screen)
    }

    @Test
    fun theTrimPanelsHintOffersTheMemberPage() {
        val screen = openResultClip()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { // the screen's content while a free user's 90 s clip shows the enhance trim panel
            CompositionLocalProvider(LocalDarkTheme provides true) {
                RalmeVelEditContent(screen, screen.editStateHolder.uiState.collectAsState(), mutableStateOf<EditorTab?>(null),
                    mutableStateOf(true), mutableStateOf(false), mutableStateOf(false), mutableStateOf(0L), mutableStateOf(90_000L),
                    mutableStateOf(0L), mutableStateOf(60_000L), mutableStateOf(emptyList<Bitmap>()), mutableStateOf(false), mutableStateOf(0f))
            }
        }
        settleMainLooper()
        host.composedNodes().tap(host.getString(R.string.video_trim_unlock_longer))
        assertTrue(screen.studioStateHolder.showEnhanceSubscriptionDialog.value) // the screen opens the member page for it
        backHome(screen)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
