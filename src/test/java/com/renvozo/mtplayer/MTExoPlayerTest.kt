package com.renvozo.mtplayer

import android.graphics.SurfaceTexture
import android.view.Surface
import com.renvozo.mtplayer.exo.AbstractExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The exo-backed player's prepare, reset and statistics, driven through its public calls. */
@RunWith(RobolectricTestRunner::class)
class MTExoPlayerTest {

    private val player = MTExoPlayer(RuntimeEnvironment.getApplication()).apply {
        setDataSource("file:///sdcard/clip.mp4")
    }

    @Test
    fun preparedIsRecordedWithOnlyAddedListeners() {
        player.addOnPreparedListener { }
        player.notifyonPrepared()
        assertFalse(player.statistics.connect_time == -1)
    }

    @Test
    fun resetStopsAnOpeningPlayerSoItCanPrepareAgain() {
        var completed = false
        player.setOnCompletionListener { completed = true; true }
        player.prepareAsync()
        player.reset()
        assertEquals(AbstractExoPlayer.PS_READY, player.playState)
        assertFalse(completed)
        player.prepareAsync()
        assertEquals(AbstractExoPlayer.PS_OPENING, player.playState)
    }

    @Test
    fun aDeferredPrepareRunsOnlyOnTheFirstSurface() {
        val surface = Surface(SurfaceTexture(0))
        player.setAllowPlayWithoutSurface(false)
        player.prepareAsync()
        player.setSurface(surface)
        assertEquals(AbstractExoPlayer.PS_OPENING, player.playState)
        player.reset()
        player.setSurface(null)
        player.setSurface(surface)
        assertEquals(AbstractExoPlayer.PS_READY, player.playState)
    }
}
