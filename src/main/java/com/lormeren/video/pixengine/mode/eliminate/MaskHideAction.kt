/*
 * Hides the AI tool's mask and reapplies its effect so the change takes hold.
 */
package com.lormeren.video.pixengine.mode.eliminate

class MaskHideAction(private val mode: PEEliminateMode) : () -> Unit {
    override fun invoke() {
        val brushParams = mode.aiEliminateEffect.brushParams
        brushParams.maskModel.showMask = false
        brushParams.updateEffect()
    }
}
