/*
 * Handles player progress ticks. It publishes the position, clamped at zero, and any positive
 * duration, and keeps playback looping inside the trim range while the trim view shows. Outside
 * trim it logs at most once per whole second and refreshes the manual-mode mask overlay.
 */
package com.lormeren.video.business.eraser

import logging.LoggerProvider
import com.nordadex.konnect.logger.Logger

internal suspend fun EraserVideoStateHolder.onPlayerProgressUpdate(
    currPos: Long,
    totalDuration: Long,
) {
    _playbackPositionMs.value = currPos.coerceAtLeast(0L)
    if (totalDuration > 0L) {
        _playbackDurationMs.value = totalDuration
    }
    if (_isVideoTrimShowing.value && !_isVideoTrimming.value) {
        val endMs = trimParams.durationOutput.value.toLong()
        // Example: trim range 2000 to 5000 ms, a tick at 5010 seeks back to 2000 and publishes
        // 2000 as the position.
        if (endMs > 0L && currPos >= endMs) {
            val startMs = trimParams.positionOutput.value.toLong()
            runCatching {
                mediaKitHelper.seekPlayer(startMs)
                mediaKitHelper.startPlayback()
            }
            _playbackPositionMs.value = startMs
        }
        // In trim preview, logging and overlay refresh are skipped.
        return
    }
    // 1999 ms gives second 1 and 2000 gives 2, so repeated ticks within one second log once.
    val progressSecond = (currPos.coerceAtLeast(0L) / 1000L)
    if (progressSecond != lastPlaybackProgressLogSecond) {
        lastPlaybackProgressLogSecond = progressSecond
        Logger.info(LoggerProvider.getLogger(), "EraserVideoStateHolder") {
            "playbackProgress position=$currPos, duration=$totalDuration, playerPlaying=${mediaKitHelper.isPlayerReady()}, uiPlaying=${_playbackIsPlaying.value}"
        }
    }
    if (
        _editorMode.value == EraserVideoEditorMode.Manual &&
        !_maskSegmentBusy.value
    ) {
        // Only in manual mode, and not while a segmentation is in progress.
        updateCurrentMaskOverlayForPosition(currPos)
    }
}
