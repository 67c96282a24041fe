/*
 * Scales a TextureView's content so the video fills the view without distortion, cropping the side
 * that overflows. The matrix is recomputed each time the player reports a new video size, and
 * nothing happens while the view held in the Compose state is null.
 */
package com.lormeren.video.dialog

import android.graphics.Matrix
import android.view.TextureView
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

class VideoSizeTransformListener(
    private val textureViewState: MutableState<TextureView?>,
) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val viewWidth = videoSize.width
        val viewHeight = videoSize.height
        // A zero dimension would divide by zero below, so such sizes are ignored.
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }
        val screenWidth = textureViewState.value?.let {
            it.width.toFloat() / viewWidth
        } ?: return
        val screenHeight = textureViewState.value!!.height.toFloat() / viewHeight.toFloat()
        // The larger ratio is taken so both axes cover the view. For example, a 1080x1920 view
        // with 1920x1080 video gives ratios 0.5625 and about 1.78, so x is scaled by about 3.16
        // and y by 1, relative to the frame stretched to the view.
        val scale = screenWidth.coerceAtLeast(screenHeight)
        val scaleXPercent = scale / screenWidth
        val scaleYPercent = scale / screenHeight
        val matrix = Matrix()
        // setScale 的方法 sx，sy 是 缩放 缩放比例，x， y 是缩放的中心点坐标。
        matrix.setScale(
            scaleXPercent,
            scaleYPercent,
            textureViewState.value!!.width / 2f,
            textureViewState.value!!.height / 2f,
        )
        textureViewState.value?.setTransform(matrix)
    }
}
