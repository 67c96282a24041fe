package com.lormeren.video.business.enhance.video

/**
 * Pairs a repair feature with its chosen level; toString prints the name EffectAdjustmentBean
 * rather than the class name.
 */
data class EffectAdjustment(
    @JvmField val level: Int,
    @JvmField val aiRepairFunction: AiRepairFunction,
) {
    override fun toString(): String {
        return "EffectAdjustmentBean(level=$level, aiRepairFunction=$aiRepairFunction)"
    }
}
