package com.lormeren.video.business.rmwatermark.video

import android.net.ConnectivityManager
import android.net.Uri
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardVideo
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The watermark removal screen, opened for a picked video as the album opens it, shows its content (the
 * original/edited switch included) and stays open while nothing is exported: back asks to confirm leaving; its exported event's first value,
 * false, doesn't close it; a finished export opens the save screen over it.
 */
@RunWith(RobolectricTestRunner::class)
class VideoRemoveWatermarkScreenTest {
    @Test
    fun openedScreenStaysUntilExported() {
        ShadowChoreographer.setPaused(true) // offline the removal fails at once and its loading dialog loops for good: frames follow the clock
        val shown = openFromHomeWithPicked(sdcardVideo(7, "mark.mp4", 20_000)) {
            val connectivity = it.requireContext().getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null) // the phone goes offline
            it.navController.openScreenWithCallback(VideoRemoveWatermarkScreen) {}
        }
        assertEquals(VideoRemoveWatermarkScreen::class.java, shown?.javaClass)
        val holder = (shown as VideoRemoveWatermarkScreen).stateHolder
        shown.requireActivity().onBackPressedDispatcher.onBackPressed() // back with no trim panel open asks first
        settleMainLooper()
        assertTrue(holder.showUnSaveDialog.value)
        assertEquals(shown, shown.requireActivity().shownScreen())
        GlobalContext.get().get<EditingRepository>().saveData = SaveData(MediaType.IMAGE, Uri.parse("/sdcard/DCIM/mark.png"), 4, 3)
        holder.exportedEvent.value = true
        settleMainLooper()
        assertEquals(SaveScreen::class.java, shown.requireActivity().shownScreen()?.javaClass)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
