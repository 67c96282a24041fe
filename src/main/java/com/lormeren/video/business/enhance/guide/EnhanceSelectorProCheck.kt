/*
 * Delegates the pro check to the screen's stateHolder, read anew on every call.
 */
package com.lormeren.video.business.enhance.guide

class EnhanceSelectorProCheck(
    private val screen: EnhanceSelectorScreen
) : (EnhanceType) -> Boolean {
    override fun invoke(it: EnhanceType): Boolean {
        return screen.stateHolder.checkPro(it)
    }
}
