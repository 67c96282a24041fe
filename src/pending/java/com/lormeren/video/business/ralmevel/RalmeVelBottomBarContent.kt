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
import com.lormeren.video.business.editor.CenterPlayerEvent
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
    // Everything remembered below is discarded and rebuilt whenever contentKey changes.
    key(uiState.contentKey) {
        // Without a source video URI, this falls back to the selected clip's source. It may still
        // be null.
        val sourceUri = uiState.sourceVideoUri ?: uiState.selectedClip()?.source
        val isPlaying by isPlayingState
        val durationMs = uiState.durationMs
        // playheadMs is a key, so the toggle is rebuilt on every playhead change and always sees
        // the current position.
        val playbackToggle = remember(isPlayingState, stateHolder, playheadMs, clipEndMs, isEnabledState) {
            PlaybackToggleAction(stateHolder, clipEndMs, playheadMs, isPlayingState, isEnabledState)
        }

        val seek = remember(trimStartMs, trimEndMs, stateHolder) {
            SeekAction(trimStartMs, trimEndMs, stateHolder)
        }
        RalmeVelTrimPanel(
            Modifier.fillMaxWidth(),
            sourceUri,
            clipStartMs,
            clipEndMs,
            durationMs,
            isPlaying,
            trimStartMs,
            trimEndMs,
            playbackToggle,
            seek,
            onSeek,
            selection != null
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
        stateHolder.onPlayerEvent(CenterPlayerEvent.Pause)
    } else if (isEnabledState.value) {
        // At or past the clip end, playback rewinds to 0 before starting; the range here is 0 to
        // clipEndMs, not the trim range.
        if (playheadMs >= clipEndMs) {
            seek(0L, clipEndMs, 0L, stateHolder)
        }
        stateHolder.onPlayerEvent(CenterPlayerEvent.Play)
    }
}

/**
 * Pauses first, so a seek never lands while playing.
 */
private fun PausingSeekAction(
    trimStartMs: Long,
    trimEndMs: Long,
    stateHolder: BaseEditStudioStateHolder,
): (Long) -> Unit = { targetMs: Long ->
    stateHolder.onPlayerEvent(CenterPlayerEvent.Pause)
    seek(trimStartMs, trimEndMs, targetMs, stateHolder)
}

private fun seek(
    trimStartMs: Long,
    trimEndMs: Long,
    targetMs: Long,
    stateHolder: BaseEditStudioStateHolder,
) {
    // Example: trim -50 to 4000 with target 5000 gives 4000. If trimEndMs is below minMs, the
    // range collapses to minMs, so coerceIn never gets an empty range.
    val minMs = trimStartMs.coerceAtLeast(0L)
    val seekMs = targetMs.coerceIn(minMs, trimEndMs.coerceAtLeast(minMs))
    stateHolder.onPlayerEvent(CenterPlayerEvent.SeekTo(seekMs))
}
