/*
 * No-argument callback that starts generation through the screen's state holder.
 */
package com.lormeren.video.business.magic.background

class GenerateBackgroundAction(val screen: MagicBackgroundScreen) : () -> Unit {
    override fun invoke() {
        screen.stateHolder.generate()
    }
}
