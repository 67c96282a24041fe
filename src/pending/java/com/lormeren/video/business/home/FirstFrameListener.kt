package com.lormeren.video.business.home

import android.view.TextureView
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.b1_2
import com.google.android.exoplayer2.p_2

// First frame listener
class FirstFrameListener(
    private val textureHolder: MutableState<TextureView?>,
    private val firstFrameTexture: MutableState<TextureView?>,
    private val player: p_2,
    private val videoUri: String?,
    private val shouldCaptureFrame: Boolean
) : b1_2.c_2 {
    override fun onRenderedFirstFrame() {
        val currentUri = player.g()?.b?.a?.toString()
        // Stores a frame only when capture is requested and the URI read from the player matches
        // this listener's videoUri, so another video's frame is never kept.
        if (shouldCaptureFrame && currentUri == videoUri) {
            val texture = textureHolder.value
            firstFrameTexture.value = texture
        }
    }
}
