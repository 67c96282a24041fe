/*
 * Runs one of two debug actions, chosen by kind, and holds its two untyped arguments until it is
 * invoked as a no-argument function. Kind 0 treats the pair as a callback and a Context. Every
 * other kind treats them as a Bitmap and a segment mode.
 */
package com.lormeren.video.business.devil.debugenv

import android.content.Context
import android.graphics.Bitmap
import com.lormeren.video.pixengine.mode.segment.PESegmentMode
import com.nordadex.pixrendercore.tools.PEImageConvertUtils

// kind 为 0 时：回调 true 并应用环境；否则：用位图重置分割蒙版并刷新效果
class DebugEnvAction(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = first as (Boolean) -> Unit
                val context = second as Context
                callback(true)
                restartApp(context)
            }
            else -> {
                val bitmap = first as Bitmap
                val mode = second as PESegmentMode
                val image = PEImageConvertUtils.vfcBaseImageFromBitmap(bitmap, false)
                // A null conversion skips the mask reset, but the effect below is still refreshed.
                if (image != null) {
                    mode.segmentParams.resetMask(image, false)
                }
                mode.segmentParams.updateEffect()
            }
        }
    }
}
