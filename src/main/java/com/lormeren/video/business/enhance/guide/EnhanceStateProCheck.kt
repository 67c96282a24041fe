/*
 * Delegates the pro check to a stateHolder fixed when this function is built.
 */
package com.lormeren.video.business.enhance.guide

class EnhanceStateProCheck(
    private val stateHolder: EnhanceSelectorStateHolder
) : (EnhanceType) -> Boolean {
    override fun invoke(it: EnhanceType): Boolean {
        return stateHolder.checkPro(it)
    }
}
