package com.lormeren.video.business.album

import android.net.Uri
import com.lormeren.video.business.editor.VideoStudioScreen
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.launchToHome
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home's face reshape opens the album for the studio; a picked video opens the studio for that feature (its tab)
 * and its source.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumScreenTest {
    @Test
    fun pickOpensTheStudioForTheFeature() {
        val activity = launchToHome()
        (activity.shownScreen() as HomeScreen).startFaceTune()
        settleUntil { activity.shownScreen() is AlbumScreen }
        val album = activity.shownScreen() as AlbumScreen
        runBlocking { album.onMediaItemPicked(AlbumMediaItem.VideoMediaItem(9, Uri.parse("file:///sdcard/DCIM/face.mp4"), 8_000, 720, 1280)) }
        settleUntil { activity.shownScreen() is VideoStudioScreen }
        val studio = activity.shownScreen() as VideoStudioScreen
        assertEquals(listOf("f_facial_reshape", "homepage"), listOf(studio.featureId, studio.dayuFrom))
        studio.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
