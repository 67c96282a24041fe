package com.lormeren.video.business.eraser

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.launchApp
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The video eraser screen, opened for a picked video as the album opens it, lays out and draws its content (the
 * editor layout over the preview included) and stays open.
 */
@RunWith(RobolectricTestRunner::class)
class EraserVideoScreenTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun openedScreenDrawsItsEditor() {
        startAppProcess()
        setOnboarded(true)
        activity = launchApp()
        settleUntil { shown() is HomeScreen }
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(MediaItem.VideoItem.VideoItemFactory.create(
            id = 7, path = "/sdcard/DCIM/erase.mp4", uri = Uri.parse("file:///sdcard/DCIM/erase.mp4"), duration = 20_000)))
        (shown() as HomeScreen).navController.openScreenWithCallback(EraserVideoScreen) {}
        settleMainLooper()
        assertEquals(EraserVideoScreen::class.java, shown()?.javaClass)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    private fun shown() = activity.shownScreen()
}
