/*
 * Runs one deferred step for the segment flow, chosen by kind. Kind 0 only builds a text message
 * from the target. Any other kind treats the target as a segment mode and copies its state
 * holder's mask colour, visibility and a device-dependent mask size into the segment parameters.
 * It then hands those parameters to the frame, reloads the mask from the current segment bitmap
 * and refreshes the effect.
 */
package com.lormeren.video.business.magic.save

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import com.lormeren.video.pixengine.mode.segment.PESegmentMode
import com.lormeren.video.utils.DeviceLevelUtils
import com.nordadex.pixrendercore.tools.PEImageConvertUtils

class MaskUpdateTask(
    private val target: Any,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> "magic reprocess in Finished:" + target
            else -> {
                // Any non-zero kind needs a PESegmentMode target; any other type fails this cast
                // with a ClassCastException.
                val mode = target as PESegmentMode
                // Compose Color exposes the channels as floats in 0..1, and each one goes into the
                // mask model separately.
                val color = Color(mode.stateHolder.maskColor)
                mode.segmentParams.maskModel.maskColorR = color.red
                mode.segmentParams.maskModel.maskColorG = color.green
                mode.segmentParams.maskModel.maskColorB = color.blue
                mode.segmentParams.maskModel.maskAlpha = color.alpha
                mode.segmentParams.brushModel.setStepCount(Int.MAX_VALUE)
                mode.segmentParams.maskModel.showMask = mode.stateHolder.showMask.value
                // Lower device levels get a smaller mask size: LOW is 400, MIDDLE is 600 and any
                // other level is 800.
                mode.segmentParams.brushModel.setMaskSize(
                    when (mode.stateHolder.deviceLevel) {
                        DeviceLevelUtils.Level.LOW -> 400
                        DeviceLevelUtils.Level.MIDDLE -> 600
                        else -> 800
                    }
                )
                mode.segmentParams.minInteractDistance = 0.08f
                mode.segmentParams.minIntersectDistance = 0.11f
                mode.segmentParams.optimizeMaskMix = true
                (mode.frame)?.setSingleParams(mode.segmentParams)
                // With no segment result, or when the conversion returns null, the existing mask
                // is kept and only the effect is refreshed.
                val bitmap = (mode.stateHolder.segmentResult.value as Bitmap?)
                if (bitmap != null) {
                    val vfcBaseImage =
                        PEImageConvertUtils.vfcBaseImageFromBitmap(
                            bitmap,
                            false
                        )
                    if (vfcBaseImage != null) {
                        mode.segmentParams.resetMask(vfcBaseImage, false)
                    }
                }
                mode.segmentParams.updateEffect()
                Unit
            }
        }
    }

}
