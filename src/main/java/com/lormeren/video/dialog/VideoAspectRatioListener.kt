package com.lormeren.video.dialog

import android.graphics.Matrix
import android.view.TextureView
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import kotlin.math.max

/**
 * Sizes a [TextureView] to match a video's natural aspect ratio when its
 * `VideoSize` becomes known, then scales the rendered content with a `Matrix`
 * so it fills the view without skewing.
 */
internal class VideoAspectRatioListener(
    private val textureView: MutableState<TextureView?>,
) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val videoWidth = videoSize.width
        val videoHeight = videoSize.height

        // A zero dimension means the size is not known yet; skipping avoids dividing by zero. If
        // no view has been stored yet, the method also returns.
        if (videoWidth != 0 && videoHeight != 0) {
            val containerWidth = textureView.value?.width ?: return
            // Example: a 1080-wide view with a 1920x1080 video gives 1080 * 1080 / 1920 = 607.
            // Integer division truncates.
            val containerHeight = containerWidth * videoHeight / videoWidth

            textureView.value?.apply { layoutParams = layoutParams.apply { height = containerHeight } }

            val previewSx = textureView.value!!.width / videoWidth.toFloat()
            val previewSy = 1.0f * containerHeight / videoHeight
            // The height comes from the width, so sx and sy are nearly equal. The matrix, pivoted
            // on the view's centre, only evens out the truncation.
            val previewScale = (max(previewSx, previewSy))
            val transformMatrix = Matrix()
            transformMatrix.setScale(
                previewScale / previewSx,
                previewScale / previewSy,
                textureView.value!!.width / 2f,
                containerHeight / 2f,
            )
            textureView.value?.setTransform(transformMatrix)
        }
    }
}
