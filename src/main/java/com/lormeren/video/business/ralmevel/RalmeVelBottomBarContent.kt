/*
 * Renders the trim timeline for the selected clip and builds its play and seek callbacks on top of
 * the editor state holder. The play callback pauses while playing. When playback is enabled, it
 * instead rewinds to zero if the playhead is at or past the clip end, then plays. The seek
 * callback always pauses first. Both callbacks move the playhead through one shared helper that
 * clamps the target into a range.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorTab

@Composable
fun BoxScope.RalmeVelBottomBarContent(
    uiState: RalmeVelEditUiState,
    selection: EditorTab?,
    clipStartMs: Long,
    clipEndMs: Long,
    trimStartMs: Long,
    trimEndMs: Long,
    isPlayingState: MutableState<Boolean>,
    stateHolder: BaseEditStudioStateHolder,
    playheadMs: Long,
    isEnabledState: MutableState<Boolean>,
    onSeek: (Long, Long) -> Unit
) {
    // Everything remembered below is discarded and rebuilt whenever the selected clip changes.
    key(uiState.selectedClipId) {
        // Without a source video URI, this falls back to the selected clip's source; with neither
        // the path is empty.
        val sourceUri = uiState.sourceVideoUri ?: uiState.selectedClip?.source?.uri?.toString().orEmpty()
        val isPlaying by isPlayingState
        // The current segment's length.
        val durationMs = uiState.segments.getOrNull(uiState.currentSegmentIndex)?.let { it.sourceEndMs - it.sourceStartMs } ?: 0L
        // Rebuilt whenever the playhead moves, because the callback keeps playheadMs as a plain
        // value to decide whether playback must restart from zero.
        val playbackToggle = remember(isPlayingState, stateHolder, playheadMs, clipEndMs, isEnabledState) {
            PlaybackToggleAction(stateHolder, clipEndMs, playheadMs, isPlayingState, isEnabledState)
        }

        val seek = remember(trimStartMs, trimEndMs, stateHolder) {
            PausingSeekAction(trimStartMs, trimEndMs, stateHolder)
        }
        // The timeline is locked while a tool tab is open.
        RalmeVelTrimTimeline(
            modifier = Modifier.fillMaxWidth(),
            videoPath = sourceUri,
            durationMs = durationMs,
            positionMs = playheadMs,
            sourceOffsetMs = clipStartMs,
            isPlaying = isPlaying,
            startMs = trimStartMs,
            endMs = trimEndMs,
            onClickPlay = playbackToggle,
            onSeekChange = seek,
            onTrimRangeChanged = onSeek,
            isLocked = selection != null
        )
    }
}

private fun PlaybackToggleAction(
    stateHolder: BaseEditStudioStateHolder,
    clipEndMs: Long,
    playheadMs: Long,
    isPlayingState: MutableState<Boolean>,
    isEnabledState: MutableState<Boolean>,
): () -> Unit = {
    val isPlaying = isPlayingState.value
    if (isPlaying) {
        stateHolder.pause()
    } else if (isEnabledState.value) {
        // At or past the end, rewind first so play starts over; for example, with clipEndMs 5000
        // and playheadMs 5000, the helper clamps 0 into 0..5000 and seeks to 0.
        if (playheadMs >= clipEndMs) {
            seek(0L, clipEndMs, 0L, stateHolder)
        }
        stateHolder.play()
    }
}

private fun PausingSeekAction(
    trimStartMs: Long,
    trimEndMs: Long,
    stateHolder: BaseEditStudioStateHolder,
): (Long) -> Unit = { targetMs: Long ->
    stateHolder.pause()
    seek(trimStartMs, trimEndMs, targetMs, stateHolder)
}

private fun seek(
    trimStartMs: Long,
    trimEndMs: Long,
    targetMs: Long,
    stateHolder: BaseEditStudioStateHolder,
) {
    // The lower bound never drops below zero, and the upper bound is raised to at least that lower
    // bound, so coerceIn never gets an inverted range and cannot throw. For example, trim
    // 2000..1000 with target 1500 clamps into 2000..2000 and seeks to 2000.
    val minMs = trimStartMs.coerceAtLeast(0L)
    val seekMs = targetMs.coerceIn(minMs, trimEndMs.coerceAtLeast(minMs))
    stateHolder.seekTo(seekMs)
}
