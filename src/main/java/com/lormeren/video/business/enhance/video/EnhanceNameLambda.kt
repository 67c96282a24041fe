/*
 * Maps an item to the name of its aiRepairFunction and reads nothing else.
 */
package com.lormeren.video.business.enhance.video

class EnhanceNameLambda : Function1<EffectAdjustment, String> {
    override fun invoke(p1: EffectAdjustment): String {
        val it = p1
        return it.aiRepairFunction.name
    }
}
