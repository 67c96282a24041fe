/*
 * Callback that passes each edited string straight to the state holder's updateEditContent.
 */
package com.lormeren.video.business.magic.background

class EditContentUpdater(val screen: MagicBackgroundScreen) : (String) -> Unit {
    override fun invoke(value: String) {
        screen.stateHolder.updateEditContent(value)
    }
}
