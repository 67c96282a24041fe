/*
 * Applies the last lifecycle event held in state to a player view: on pause it pauses the GL
 * surface and the player, on resume it resumes the surface and lets a callback decide whether
 * playback goes on. All other events do nothing.
 */
package com.lormeren.video.business.home

import android.opengl.GLSurfaceView
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class PlayerViewUpdater(
    private val player: ExoPlayer,
    private val onResumeCheck: () -> Boolean,
    private val lifecycleState: MutableState<Lifecycle.Event?>
) : Function1<PlayerView, Unit> {
    override fun invoke(p1: PlayerView) {
        when (lifecycleState.value) {
            Lifecycle.Event.ON_PAUSE -> {
                val surfaceView = p1.videoSurfaceView
                // videoSurfaceView can be null or some other kind of view, and only a
                // GLSurfaceView needs its own onPause and onResume calls.
                if (surfaceView is GLSurfaceView) {
                    surfaceView.onPause()
                }
                player.pause()
            }

            Lifecycle.Event.ON_RESUME -> {
                val surfaceView = p1.videoSurfaceView
                if (surfaceView is GLSurfaceView) {
                    surfaceView.onResume()
                }
                // If this is true, playback starts again once the player is ready; if false, the
                // player stays paused after resume.
                player.playWhenReady = onResumeCheck()
            }

            else -> Unit
        }
    }
}
