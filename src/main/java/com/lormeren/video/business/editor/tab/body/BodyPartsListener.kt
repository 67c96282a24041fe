/*
 * Turns body-detection results from the media player into changes on the given
 * BodyTuneEditController. Each detected part with a judgeId of 0 goes through the same two steps.
 * First, selectPart marks that part's button UnEnabled. Then resetPart sets its strength to 0 and
 * reapplies the effect. Parts with any other judgeId keep their button state and strength.
 */
package com.lormeren.video.business.editor.tab.body

import android.graphics.Bitmap
import com.lormeren.video.business.bodytune.BodyTuneEnum
import com.lormeren.video.business.bodytune.BodyTuneType
import com.lormeren.video.mediakit.listener.BodyParts
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import app.body.BodyInfo
import media.listeners.MediaPlayerListener

/**
 * Only onBodyInfo (the detected body parts) acts; every other player callback is ignored.
 */
class BodyPartsListener(val controller: BodyTuneEditController) : MediaPlayerListener {
    override fun onReset() {

    }

    override fun onSeekStart(currentTime: Long, totalDurationTime: Long) {

    }

    override fun onStart() {

    }

    override fun onPause2() {

    }

    override fun onEnd() {

    }

    override fun onStop() {

    }

    override fun onSeekComplete(time: Long, clipIndexAtTime: Long) {

    }

    override fun onLoop() {

    }

    override fun onSnapshot(time: Long, bitmap: Bitmap?) {

    }

    override fun onFrame(time: Long, bitmap: Bitmap?) {

    }

    /**
     * Entries are handled one by one in list order, each with its own controller calls. For
     * example, HEAD with judgeId 0 plus WAIST with judgeId 1 disables and resets only Head,
     * applying the effect once. An empty list does nothing. A repeated part is reset again and the
     * effect is reapplied.
     */
    override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
        bodyInfos.forEach {
            val body = it.body
            val judgeId = it.judgeId
            // The when has no else branch, so body values not listed here are skipped silently.
            when (body) {
                BodyParts.HEAD -> {
                    // Only a judgeId of exactly 0 triggers the disable and reset; any other value
                    // leaves this part untouched.
                    if (judgeId == 0) {
                        // selectPart runs before resetPart, so strengthFlow is read from
                        // currentParams before this part is zeroed. Passing UnEnabled rather than
                        // Select means no selection analytics event is logged.
                        controller.selectPart(
                            BodyTuneEnum.Head, BodyTuneType.UnEnabled
                        )
                        // resetPart applies the effect right away, so every disabled part causes
                        // its own applyEffect call. The undo stack is not touched.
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
                // LEGS maps to two tune entries, LegLength and LegWidth. Both are disabled and
                // reset, which makes four controller calls and two effect applications.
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

    override fun onRangeUpdate(clipIndex: Long, startTime: Long, endTime: Long, isSegment: Long) {

    }

    override fun onSampleInfo(clipIndex: Int, startTime: Int, endTime: Long) {

    }

    override fun onRenderSizeChanged(trackIndex: Int, visibility: Int) {

    }

    override fun onRelease() {

    }

    override fun onProgress(durationTime: Long, currentTime: Long, playerIndex: Long) {

    }

    override fun onTip(volume: Int) {

    }

    override fun onBodyDetectProgress(speed: Float) {

    }

    override fun onStatusChanged(status: MTMediaPlayerStatus?) {

    }

    override fun onResolutionChanged(width: Int, height: Int) {

    }

    override fun onVideoSizeChanged(player: Int, trackIndex: Int) {

    }

    override fun onVolumeChanged(scale: Float, p1: Boolean) {

    }

    override fun onError(
        code: Int, time: Long, trackIndex: Int, msg: String?
    ) {

    }
}
