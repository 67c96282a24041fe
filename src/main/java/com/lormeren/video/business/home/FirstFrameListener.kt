/*
 * Player listener that, when the first frame is rendered, copies the view in textureHolder into
 * firstFrameTexture, but only if capture is enabled and the current item's URI string equals
 * videoUri.
 */
package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

// First frame listener
class FirstFrameListener(
    private val textureHolder: MutableState<TextureView?>,
    private val firstFrameTexture: MutableState<TextureView?>,
    private val player: ExoPlayer,
    private val videoUri: String?,
    private val shouldCaptureFrame: Boolean
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        val currentUri = player.currentMediaItem?.localConfiguration?.uri?.toString()
        // A null videoUri also matches when the current item has no URI.
        if (shouldCaptureFrame && currentUri == videoUri) {
            val texture = textureHolder.value
            firstFrameTexture.value = texture
        }
    }
}
