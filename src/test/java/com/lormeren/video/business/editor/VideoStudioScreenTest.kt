package com.lormeren.video.business.editor

import android.net.Uri
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The studio, opened for a picked video as the album opens it, composes its editor and hands the player container
 * to the media kit, which loads the picked video: a new draft's source path names no file yet, so the album's pick
 * is used.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudioScreenTest {
    @Test
    fun openedStudioLoadsThePickedVideo() {
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.mp4").apply { writeBytes(ByteArray(64)) }
        val shown = openFromHomeWithPicked(MediaItem.VideoItem.VideoItemFactory.create(
            id = 9, path = picked.path, uri = Uri.fromFile(picked), duration = 8_000)) {
            it.navController.openScreenWithCallback(VideoStudioScreen.ROUTE) { config ->
                config.state { putBoolean("disable_draft_persistence", true) } // keeps the drafts' store as it was
            }
        }
        val studio = (shown as VideoStudioScreen).studioState
        settleUntil { studio.media?.path == picked.path }
        shown.navController.popBackStack() // back home: an editor left open stalled the next test's database waits
        settleMainLooper()
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
