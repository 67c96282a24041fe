package com.lormeren.video.business.rmwatermark.video

import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.assertNamesReadOn
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.sdcardVideo
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.storageClip
import com.lormeren.video.tap
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import theme.LightAppColors

/**
 * The watermark removal screen, opened for a picked video as the album opens it, shows its content (the
 * original/edited switch included) and stays open while nothing is exported: back asks to confirm leaving; its exported event's first value,
 * false, doesn't close it; a finished export opens the save screen over it. Back while a clip's removal runs asks in the
 * light exit dialog, whose Cancel reads on its button and closes it, leaving the screen.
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

    @Test
    fun backDuringTheRemovalAsksWithCancelReadable() {
        ShadowChoreographer.setPaused(true) // the removal's loading dialog animates for good: frames follow the clock
        val activity = launchToHome()
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(storageClip("marked8.mp4", 8_000))) // a phone's clip, picked
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(VideoRemoveWatermarkScreen) {}
        val removal = { (activity.shownScreen() as? VideoRemoveWatermarkScreen)?.stateHolder?.loadingProgressState?.value }
        val until = System.currentTimeMillis() + 30_000
        while (removal() != VideoRemoveWatermarkStateHolder.State.Progressing && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // step by step: the stand-ins end the removal fast
            Thread.sleep(2)
        }
        assertEquals(VideoRemoveWatermarkStateHolder.State.Progressing, removal()) // it runs
        reviveComposeDispatcher() // the exit dialog composes on back
        activity.onBackPressedDispatcher.onBackPressed()
        val shown = activity.shownScreen() as VideoRemoveWatermarkScreen
        val (title, cancel) = listOf(R.string.s_discarding, R.string.cancel).map(shown::getString)
        val exitDialog = { ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView.semanticsNodes() }
            .singleOrNull { n -> n.any { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == title } } }
        settleUntil { exitDialog() != null }
        assertNamesReadOn(LightAppColors.accentButtonBackground, exitDialog()!!, listOf(cancel)) // the left button's label on its fill
        exitDialog()!!.tap(cancel)
        settleUntil { exitDialog() == null }
        assertEquals(shown, activity.shownScreen())
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
