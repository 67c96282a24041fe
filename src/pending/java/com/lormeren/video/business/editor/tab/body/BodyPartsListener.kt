package com.lormeren.video.business.editor.tab.body

import android.graphics.Bitmap
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.bodytune.BodyTuneType
import com.lormeren.video.mediakit.listener.BodyParts
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import app.body.BodyInfo
import media.listeners.MediaPlayerListener

/**
 * Only onBodyPartsDetected acts; every other player callback is ignored.
 */
class BodyPartsListener(val controller: BodyTuneEditController) : MediaPlayerListener {
    override fun onPlayerPrepared() {

    }

    override fun onPlayProgress(currentTime: Long, totalDurationTime: Long) {

    }

    override fun onPlayStarted() {

    }

    override fun onPlayPaused() {

    }

    override fun onPlayCompleted() {

    }

    override fun onSeekStarted() {

    }

    override fun onSeekComplete(time: Long, clipIndexAtTime: Long) {

    }

    override fun onFrameRendered() {

    }

    override fun onFrameCaptured(time: Long, bitmap: Bitmap?) {

    }

    override fun onThumbnailCaptured(time: Long, bitmap: Bitmap?) {

    }

    /**
     * For each entry with judgeId 0, the matching tune part is marked UnEnabled and its strength
     * zeroed, and the effect is applied each time. A nonzero judgeId, a body value not listed, or
     * an empty list leaves state unchanged. These resets bypass the undo stack and
     * recordBodyTuneEffectData.
     */
    override fun onBodyPartsDetected(bodyInfos: ArrayList<BodyInfo>) {
        bodyInfos.forEach {
            val body = it.body
            val judgeId = it.judgeId
            when (body) {
                BodyParts.HEAD -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.Head, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.Head)
                    }
                }
                BodyParts.SHOULDER -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.Shoulders, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.Shoulders)
                    }
                }
                BodyParts.WAIST -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.Waist, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.Waist)
                    }
                }
                BodyParts.HIP -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.Hips, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.Hips)
                    }
                }
                BodyParts.SLIM_BODY -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.Body, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.Body)
                    }
                }
                // LEGS covers two tune parts, so both LegLength and LegWidth are disabled and
                // zeroed, and the effect is applied twice.
                BodyParts.LEGS -> {
                    if (judgeId == 0) {
                        controller.selectPart(
                            BodyTuneEnum.LegLength, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.LegLength)
                        controller.selectPart(
                            BodyTuneEnum.LegWidth, BodyTuneType.UnEnabled
                        )
                        controller.resetPart(BodyTuneEnum.LegWidth)
                    }
                }
            }
        }
    }

    override fun onSegmentChanged(clipIndex: Long, startTime: Long, endTime: Long, isSegment: Long) {

    }

    override fun onClipChanged(clipIndex: Int, startTime: Int, endTime: Long) {

    }

    override fun onTrackChanged(trackIndex: Int, visibility: Int) {

    }

    override fun onPlayerReleased() {

    }

    override fun onDurationChanged(durationTime: Long, currentTime: Long, playerIndex: Long) {

    }

    override fun onVolumeChanged(volume: Int) {

    }

    override fun onSpeedChanged(speed: Float) {

    }

    override fun onPlayerStatusChanged(status: MTMediaPlayerStatus?) {

    }

    override fun onPreviewSizeChanged(width: Int, height: Int) {

    }

    override fun onVideoSizeChanged(player: Int, trackIndex: Int) {

    }

    override fun onScaleChanged(scale: Float, p1: Boolean) {

    }

    override fun onExportError(
        code: Int, time: Long, trackIndex: Int, msg: String?
    ) {

    }
}
