package com.lormeren.video.business.ralmevel

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The fast-clip result page lays its clips out below its top bar, not under it. */
@RunWith(RobolectricTestRunner::class)
class RalmeVelResultScreenTest {
    @Test
    fun clipsStartBelowTheTopBar() {
        val video = MediaItem.VideoItem.VideoItemFactory.create(id = 7, path = "/sdcard/DCIM/a.mp4",
            uri = Uri.parse("file:///sdcard/DCIM/a.mp4"), duration = 4_000)
        val result = RalmeVelResultUiModel("d", listOf(RalmeVelResultUiModel.ResultClip("a", video, 0, 2_000, false)))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                RalmeVelResultScreen(RalmeVelResultUiState(result = result), {}, {}, {}, {}, {}, null)
            }
        }
        settleMainLooper()
        val nodes = activity.composedNodes()
        val clip = nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("0:02") }
        val share = nodes.single { it.config.getOrNull(SemanticsProperties.TestTag) == "ai_clip_result_save" }
        assertTrue("clip top ${clip.boundsInRoot.top} under the bar's ${share.boundsInRoot.bottom}",
            clip.boundsInRoot.top >= share.boundsInRoot.bottom)
    }
}
