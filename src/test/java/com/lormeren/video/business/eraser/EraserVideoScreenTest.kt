package com.lormeren.video.business.eraser

import android.view.WindowManagerGlobal
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.newestGalleryVideo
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
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import java.io.File
import media.listeners.CompositeMediaListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The video eraser screen, opened for a picked video as the album opens it, lays out and draws its content (the
 * editor layout over the preview included) and stays open. A watermark removal there, on a clip picked from the gallery,
 * uploads the clip's file and ends with the served result, which saves.
 */
@RunWith(RobolectricTestRunner::class)
class EraserVideoScreenTest {
    @Test
    fun openedScreenDrawsItsEditor() {
        val shown = openFromHomeWithPicked(sdcardVideo(7, "erase.mp4", 20_000)) {
            it.navController.openScreenWithCallback(EraserVideoScreen) {}
        }
        assertEquals(EraserVideoScreen::class.java, shown?.javaClass)
        val texts = shown!!.requireView().semanticsNodes(merged = false) // what the screen drew
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf(shown.getString(R.string.eraser_video_project_name),
            shown.getString(R.string.eraser_tab_watermark))))
    }

    /**
     * A watermark removal on a picked clip goes to the cloud (the clip's upload, the AI task service) and comes back as the
     * screen's result: the stand-in answers the clip sent, which is downloaded as the erased video. Its Save opens the
     * format sheet, which estimates the clip's size, and the sheet's Save puts it into the gallery at the clip's size and
     * length and opens the save screen.
     */
    @Test
    fun watermarkRemovalEndsWithTheServedVideoWhichSaves() {
        val activity = launchToHome()
        reviveComposeDispatcher() // the format sheet composes once Save opens it
        val clip = storageClip("marked.mp4", 20_000, 720, 1280, bytes = ByteArray(4096) { it.toByte() }) // the phone's clip
        GlobalContext.get().get<AlbumRepository>().updateMedias(listOf(clip)) // picked in the album
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(EraserVideoScreen) {}
        settleMainLooper()
        val shown = activity.shownScreen() as EraserVideoScreen
        val holder = shown.stateHolder
        holder.initMediaKit(object : CompositeMediaListener { override fun registerCallbacks(listener: LifecycleCallbacks<*>) {} },
            FrameLayout(shown.requireContext()), "#000000") // as the screen's player layout does
        settleUntil { holder.selectedVideo != null && !holder.isVideoTrimShowing.value }
        holder.setRemoveTab(EraserVideoRemoveTab.Watermark)
        holder.submitRemoveProcessing() // the remove button
        settleUntil { holder.currentResult.value != null }

        val result = holder.currentResult.value!!
        assertEquals(EraserVideoRemoveTab.Watermark, result.tab)
        assertArrayEquals(File(clip.path).readBytes(), File(result.videoPath).readBytes()) // the upload found the gallery entry's file
        assertEquals(result.videoPath, holder.resultVideoPath.value)

        shown.requireView().semanticsNodes().filter { SemanticsActions.OnClick in it.config } // the button, not the label beside it
            .tap(shown.getString(R.string.common_save_action))
        settleMainLooper()
        val sheet = WindowManagerGlobal.getInstance().windowViews.last() // the format sheet
        settleUntil { sheet.semanticsNodes(merged = false).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "14M" } == true } }
        // the estimate: 20 s of 720x1280 at the sheet's 24 fps and a quarter bit a pixel
        sheet.semanticsNodes().tap(shown.getString(R.string.select_format_save))
        settleUntil { activity.shownScreen() is SaveScreen }
        assertEquals(listOf(720L, 1280L, 20_000L), activity.newestGalleryVideo(clip.path))
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
