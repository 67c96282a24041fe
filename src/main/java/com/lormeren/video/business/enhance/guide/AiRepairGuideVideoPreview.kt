/*
 * Sizes and plays the guide video for the selected option inside the bounds of an enclosing
 * BoxWithConstraints. The scale state holds the width-to-height ratio. The player reports size
 * changes back into it through GuideStateUpdateAction, which recomposes the box at the new ratio.
 */
package com.lormeren.video.business.enhance.guide

import android.net.Uri
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.lormeren.video.business.home.UriVideoPlayer

class AiRepairGuideVideoPreview(
    private val scale: MutableState<Float>,
    private val option: MutableState<AiRepairGuideOption>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val containerWidth = scope.maxWidth
        val containerHeight = scope.maxHeight
        // Fit the video's aspect ratio into the available space
        val scaledWidth = containerHeight * scale.value
        // Example: with bounds of 300x400 dp and scale 0.5, the width is 200, which fits, so the
        // box is 200x400. With scale 2, the width 800 overflows, so the box becomes 300x150.
        val containerSize = if (scaledWidth <= containerWidth) {
            Pair(scaledWidth, containerHeight)
        } else {
            Pair(containerWidth, containerWidth / scale.value)
        }
        val videoWidth = containerSize.first
        val videoHeight = containerSize.second
        Box(
            modifier = Modifier
                .size(videoWidth, videoHeight)
                .clip(cardShape),
            contentAlignment = Alignment.TopStart
        ) {
            val videoUri = Uri.parse(option.value.videoPath)
            // Nothing is done when the clip ends; the next selection restarts the player.
            val action: () -> Unit = remember { {} }
            // Remembered once; kind 0 makes the action write each positive reported ratio into
            // scale.
            val onPlayerSizeChangeState = remember {
                GuideStateUpdateAction(scale, 0)
            }
            UriVideoPlayer(
                modifier = Modifier.fillMaxSize(),
                videoUri = videoUri,
                onPlayFinished = action,
                onPlayerSizeChange = onPlayerSizeChangeState
            )
        }
    }
}
