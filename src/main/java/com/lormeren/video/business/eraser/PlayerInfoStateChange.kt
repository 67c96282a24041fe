/*
 * Turns player status callbacks into the holder's playing flag. On completion, while the trim view
 * is shown and no trim is running, it restarts playback from the trim start.
 */
package com.lormeren.video.business.eraser

import logging.LoggerProvider
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.nordadex.konnect.logger.Logger

internal suspend fun EraserVideoStateHolder.onPlayerInfoStateChange(
    state: MTMediaPlayerStatus?,
) {
    Logger.info(LoggerProvider.getLogger(), "EraserVideoStateHolder") {
        "playbackState state=$state, path=$currentMainVideoPath, position=${mediaKitHelper.position}, showOriginal=$showOriginalInMain"
    }
    // Status values not listed below leave all state unchanged.
    when (state) {
        MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> {
            _playbackIsPlaying.value = true
        }

        MTMediaPlayerStatus.MTMediaPlayerStatusOnPause,
        MTMediaPlayerStatus.MTMediaPlayerStatusOnStop,
            -> {
            _playbackIsPlaying.value = false
        }

        MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete -> {
            // This is the trim-preview loop, and the playing flag stays as it was. The position is
            // published as the trim start even if the seek or start throws, because runCatching
            // discards that error.
            if (_isVideoTrimShowing.value && !_isVideoTrimming.value) {
                runCatching {
                    mediaKitHelper.seekPlayer(trimParams.positionOutput.value.toLong())
                    mediaKitHelper.startPlayback()
                }
                _playbackPositionMs.value = trimParams.positionOutput.value
            } else {
                _playbackIsPlaying.value = false
            }
        }

        else -> Unit
    }
}
