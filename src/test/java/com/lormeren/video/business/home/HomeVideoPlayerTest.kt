package com.lormeren.video.business.home

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A url video (popup, alert, hot pick) stops playing when its screen goes to the background; a uri video (the enhance
 * selector's guide) shows the new video when its uri changes.
 */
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

    @Test
    fun aUriVideoShowsTheNewUriOnceItChanges() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clock = BroadcastFrameClock()
        val recomposer = Recomposer(Dispatchers.Main + clock)
        CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() } // recomposes on our frames
        val uri = mutableStateOf(Uri.parse(EnhanceType.UltraHD.path))
        val host = ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { UriVideoPlayer(Modifier, uri.value) } // as the selector passes the selected kind's path
        }
        activity.setContentView(host)
        settleMainLooper()
        uri.value = Uri.parse(EnhanceType.Portrait.path) // another kind picked
        Snapshot.sendApplyNotifications()
        clock.sendFrame(0L)
        settleMainLooper()
        recomposer.cancel()
        assertEquals(uri.value, host.playerView()!!.player!!.currentMediaItem!!.localConfiguration!!.uri)
    }

    private fun View.playerView(): PlayerView? = this as? PlayerView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).playerView() } }
}
