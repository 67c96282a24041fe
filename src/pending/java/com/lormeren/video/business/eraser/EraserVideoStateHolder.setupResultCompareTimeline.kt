package com.lormeren.video.business.eraser

import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider

/**
 * Builds the compare timeline with the erased result as the main clip and the original as the
 * compare clip. Every early return before setup leaves the current timeline unchanged.
 */
internal suspend fun EraserVideoStateHolder.setupResultCompareTimeline(
    item: EraserResultItem,
    resetManualMask: Boolean,
) {
    if (!ensureLocalResultExists(item.videoPath, item.serverUrl)) {
        Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline skipped: result unavailable path=${item.videoPath}"
        }
        return
    }
    val originalPath = _mainlineSourcePath.value?.takeIf { it.isNotBlank() }
    if (originalPath.isNullOrBlank()) {
        Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline skipped: original path is blank"
        }
        return
    }

    val resultClipBundle = buildVideoClipBundle(item.videoPath) ?: run {
        Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline skipped: invalid result path=${item.videoPath}"
        }
        return
    }
    val originalClipBundle = buildVideoClipBundle(originalPath) ?: run {
        Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline skipped: invalid original path=$originalPath"
        }
        return
    }
    // Read before the old compare edit is cleared, so playback and position can be restored after
    // the rebuild.
    val wasPlaying = mediaKitHelper.isPlayerReady()
    // Clamped to the result's length, e.g. position 12000 on a 10000 ms result seeks to 10000.
    val seekPositionMs = mediaKitHelper.getPosition()
        .coerceIn(0L, resultClipBundle.clipProperty.duration.coerceAtLeast(0L))
    // Any previous compare edit is cleared first, so only one is ever set up.
    if (isResultCompareInit || mediaKitHelper.repairCompareEdit != null) {
        mediaKitHelper.clearRepairCompare()
        isResultCompareInit = false
    }
    val isReady = mediaKitHelper.setupRepairCompare(
        resultVideoSpeedClip = resultClipBundle.speedClip,
        compareVideoSpeedClip = originalClipBundle.speedClip,
        isDelete = true,
        lock = true,
    )
    // If setup fails, the result alone becomes the main timeline instead.
    if (!isReady) {
        Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline failed, fallback to result main timeline"
        }
        switchMainTimelineTo(item.videoPath, item, resetManualMask)
        return
    }
    isResultCompareInit = true
    previewCompareModeJob?.cancel(null)
    showOriginalInMain = false
    previewCompareLastEnterMs = 0L

    val clipProperty = resultClipBundle.clipProperty
    currentClip = resultClipBundle.speedClip
    currentMainVideoPath = item.videoPath
    mediaPropertyInfo = clipProperty
    // Each dimension is kept at least 1, e.g. 0x720 becomes 1x720.
    _videoSize.value = clipProperty.realWidth.coerceAtLeast(1) to clipProperty.realHeight.coerceAtLeast(1)
    // Uses the main track duration when it is positive, otherwise the clip's duration.
    _playbackDurationMs.value = mediaKitHelper.getMainTrackDuration2().takeIf { it > 0L }
        ?: clipProperty.duration
    mediaKitHelper.seekPlayer(seekPositionMs)
    if (wasPlaying) {
        mediaKitHelper.startPlayback()
    }
    applyShowOriginalCompareMode(showOriginal = false)
    _playbackPositionMs.value = seekPositionMs
    _playbackIsPlaying.value = mediaKitHelper.isPlayerReady()
    if (resetManualMask) {
        resetMaskSegmentPipeline()
        resetMaskState()
    }

    Logger.info(LoggerProvider.logger(), "EraserVideoStateHolder") {
        "setupResultCompareTimeline result=${item.videoPath}, original=$originalPath, wasPlaying=$wasPlaying, seekPosition=$seekPositionMs"
    }
}
