/*
 * Binds the selected clip's video to a player container for each (uri, container) pair. It pauses
 * and rewinds, then compares the clip's source text and the container with the two refs. With the
 * same video and the same container it only shows the cover and trims. A new container or a
 * different video destroys the player and rebuilds the media kit on the main thread. The refs are
 * updated afterwards so the next call can compare.
 */
package com.lormeren.video.business.ralmevel

import android.widget.FrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.AppColors
import kotlin.jvm.internal.Ref

private class MediaSourceBinder(
    private val screen: RalmeVelEditScreen,
    private val lastInitializedVideoUri: Ref.ObjectRef<String?>,
    private val lastBoundContainer: Ref.ObjectRef<FrameLayout?>,
) {
    suspend operator fun invoke(pair: Pair<String?, FrameLayout?>) {
        val uri = pair.first
        val container = pair.second
        // The pair's uri only gates the call. The video identity that gets compared comes from
        // clip.sourceText.
        if (uri.isNullOrBlank() || container == null) return

        val clip = screen.editStateHolder.uiState.value.selectedClip ?: return
        val state = screen.editStateHolder.uiState.value
        val segmentStartMs = state.segmentStartMs
        // For example, segmentStartMs 2000, trimStartMs 500 and trimEndMs 3500 give timeline
        // bounds 2500 to 5500.
        val inTimelineStartMs = segmentStartMs + state.trimStartMs
        val inTimelineEndMs = segmentStartMs + state.trimEndMs
        val segmentStart = inTimelineStartMs
        val segmentEnd = inTimelineEndMs
        val videoUri = clip.sourceText

        screen.studioStateHolder.pause()
        screen.studioStateHolder.resetVideoCurrPos(0L)

        if (lastInitializedVideoUri.element == videoUri) {
            if (lastBoundContainer.element == container) {
                // 仅 trim、无需重建播放器：先挂上封面，再 trim
                screen.studioStateHolder.showCoverBeforeTrimSameUri(videoUri, inTimelineStartMs * 1000L)
                screen.studioStateHolder.trimCurrentClip(segmentStart, segmentEnd)
            } else {
                // 容器变化：重建播放器并绑定到新容器
                screen.studioStateHolder.destroy()
                screen.studioStateHolder.showCoverBeforeTrimSameUri(videoUri, inTimelineStartMs * 1000L)
                screen.studioStateHolder.setMediaForInit(clip.source, segmentStart, segmentEnd)
                withContext(Dispatchers.Main) {
                    screen.studioStateHolder.initMediaKit(screen, container, AppColors.palette.bgA)
                }
                lastBoundContainer.element = container
            }
        } else {
            // A different video replaces both refs, so the next same-video call can take the
            // trim-only path.
            screen.studioStateHolder.destroy()
            screen.studioStateHolder.showCoverBeforeTrimSameUri(videoUri, inTimelineStartMs * 1000L)
            screen.studioStateHolder.setMediaForInit(clip.source, segmentStart, segmentEnd)
            withContext(Dispatchers.Main) {
                screen.studioStateHolder.initMediaKit(screen, container, AppColors.palette.bgA)
            }
            lastInitializedVideoUri.element = videoUri
            lastBoundContainer.element = container
        }
    }
}
