package com.lormeren.video.business.eraser

import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardVideo
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import java.io.File
import media.listeners.CompositeMediaListener
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * The video eraser screen, opened for a picked video as the album opens it, lays out and draws its content (the
 * editor layout over the preview included) and stays open. A watermark removal there ends with the served result.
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
     * screen's result: the stand-in answers the clip sent, which is downloaded as the erased video.
     */
    @Test
    fun watermarkRemovalEndsWithTheServedVideo() {
        val clip = File(RuntimeEnvironment.getApplication().cacheDir, "marked.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        for ((key, value) in mapOf(METADATA_KEY_DURATION to "20000", METADATA_KEY_VIDEO_WIDTH to "720", METADATA_KEY_VIDEO_HEIGHT to "1280"))
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip)), key, value)
        val shown = openFromHomeWithPicked(MediaItem.VideoItem.VideoItemFactory.create(
            id = 8, path = clip.path, uri = Uri.fromFile(clip), width = 720, height = 1280, duration = 20_000)) {
            it.navController.openScreenWithCallback(EraserVideoScreen) {}
        } as EraserVideoScreen
        val holder = shown.stateHolder
        holder.initMediaKit(object : CompositeMediaListener { override fun registerCallbacks(listener: LifecycleCallbacks<*>) {} },
            FrameLayout(shown.requireContext()), "#000000") // as the screen's player layout does
        settleUntil { holder.selectedVideo != null && !holder.isVideoTrimShowing.value }
        holder.setRemoveTab(EraserVideoRemoveTab.Watermark)
        holder.submitRemoveProcessing() // the remove button
        settleUntil { holder.currentResult.value != null }

        val result = holder.currentResult.value!!
        assertEquals(EraserVideoRemoveTab.Watermark, result.tab)
        assertArrayEquals(clip.readBytes(), File(result.videoPath).readBytes())
        assertEquals(result.videoPath, holder.resultVideoPath.value)
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
