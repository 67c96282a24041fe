/*
 * Body of a DisposableEffect for video playback. It builds a FirstFrameListener over the two
 * texture states, the ExoPlayer, the URL and the autoPlay flag, registers the listener only when
 * autoPlay is set, and returns the ListenerDisposable as the effect's result.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer

internal class PlayerDisposableEffect(
    private val textureHolder: MutableState<TextureView?>,
    private val firstFrameTexture: MutableState<TextureView?>,
    private val player: ExoPlayer,
    private val videoUrl: String?,
    private val autoPlay: Boolean,
) : (DisposableEffectScope) -> Any {
    /**
     * Each run of the effect creates its own listener instance, so one run never shares a listener
     * with another.
     */
    override fun invoke(scope: DisposableEffectScope): Any {
        val listener =
            FirstFrameListener(textureHolder, firstFrameTexture, player, videoUrl, autoPlay)
        // The player gets the listener only when autoPlay is true. ListenerDisposable receives the
        // same flag and listener.
        if (autoPlay) {
            player.addListener(listener)
        }
        // Built even when autoPlay is false, so the effect always returns a result whether or not
        // the listener was attached.
        return ListenerDisposable(autoPlay, player, listener)
    }
}
