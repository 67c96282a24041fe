package com.lormeren.video.business.eraser

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardVideo
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The video eraser screen, opened for a picked video as the album opens it, lays out and draws its content (the
 * editor layout over the preview included) and stays open.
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

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
