package com.lormeren.video.business.enhance.video

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import com.lormeren.video.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The enhance screen's layout draws, for a video, the play/seek bar with the player's position and duration; its play
 * button plays.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEnhanceToolBarLayoutTest {
    @Test
    fun videoGetsThePlayAndSeekBar() {
        var played = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { // as VideoEnhanceScreen calls it for a playing video at 3 s of 65 s
            VideoEnhanceToolBarLayout(ToolBarType.VIDEO_CONTROLLER, 2131886731, true, {}, {}, true, 3000L, 65000L,
                { played = true }, {}, {}, {}, PaddingValues(bottom = 232.dp), transparent = true)
        }
        settleMainLooper()
        val nodes = activity.composedNodes()
        val texts = nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }
        assertTrue(texts.toString(), "00:03/01:05" in texts)
        nodes.tap("Ⅱ")
        assertEquals(true, played)
    }
}
