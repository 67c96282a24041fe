/*
 * Packs four unrelated zero-argument actions into one Function0, and kind picks which one runs
 * when invoke is called. Kind 0 applies the reserved message for an EnhanceType, 1 clears the
 * eraser screen's removal failure, and 2 cancels the watermark screen's loading. Any other kind
 * reads the dialog's store_url argument. target is cast to whatever type its kind expects, so a
 * mismatched pair throws ClassCastException only when invoke runs.
 */
package com.lormeren.video.business.editor.tab.enhance

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.eraser.EraserVideoScreen
import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkScreen
import com.lormeren.video.dialog.ForcedUpgradeDialog
import com.nordadex.androidx.core.extension.getStringOrNull

class EnhanceMiscLambda(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return EnhancePageStateHolder.applyReservedMessage(target as EnhanceType)
            }
            1 -> {
                val screen = target as EraserVideoScreen
                screen.stateHolder.clearRemoveFailure()
                return Unit
            }
            2 -> {
                val screen = target as VideoRemoveWatermarkScreen
                screen.stateHolder.cancelRmWatermarkLoading()
                return Unit
            }
            else -> {
                // Reads the store link passed to the dialog
                val dialog = target as ForcedUpgradeDialog
                val bundle = dialog.requireArguments()
                return bundle.getStringOrNull("store_url")
            }
        }
    }
}
