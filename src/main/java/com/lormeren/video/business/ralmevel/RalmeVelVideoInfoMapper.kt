/*
 * Mode 0 copies size, average frame rate, rotation, bitrate and the duration times 1000
 * (milliseconds) from an MTMVVideoEditor into a RalmeVelVideoInfo. Any other mode only casts the
 * value to SelectedState and returns Unit.
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.composable.SelectedState
import com.renvozo.media.tools.editor.MTMVVideoEditor

class RalmeVelVideoInfoMapper(
    private val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                val editor = value as MTMVVideoEditor
                return RalmeVelVideoInfo(
                    editor.showWidth,
                    editor.showHeight,
                    editor.averFrameRate.toFloat(),
                    editor.videoRotation,
                    (editor.videoDuration * 1_000).toLong(),
                    editor.videoBitrate,
                )
            }
            else -> {
                value as SelectedState
                return Unit
            }
        }
    }
}
