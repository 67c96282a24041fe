package com.lormeren.video.business.home

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.google.android.exoplayer2.ExoPlayer
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A url video (popup, alert, hot pick) stops playing when its screen goes to the background. */
@RunWith(RobolectricTestRunner::class)
class HomeVideoPlayerTest {
    @Test
    fun aUrlVideoPausesWithItsScreen() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        var player: ExoPlayer? = null
        activity.setContentView(ComposeView(activity).apply {
            setParentCompositionContext(Recomposer(Dispatchers.Main)) // its effects run on Main whatever test ran before
            setContent { TextureUrlVideoPlayer(Modifier, "https://cdn.example/popup/intro.mp4", { player = it }, listener = {}, textureView = {}) }
        })
        settleUntil { player?.playWhenReady == true }
        controller.pause()
        settleMainLooper()
        assertFalse(player!!.playWhenReady)
    }
}
