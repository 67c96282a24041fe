/*
 * Two actions on a BasicScreen, selected by kind. Kind 0 reads the dayu_from string argument of an
 * EraserScreen. Any other kind asks a WebScreen's state holder to send a feedback email from the
 * screen's activity.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.web.WebScreen
import com.nordadex.androidx.core.extension.getStringOrNull

class EraserScreenAction(
    val screen: BasicScreen,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val eraserScreen = (this.screen as EraserScreen)
                // requireArguments throws IllegalStateException if the screen was created without
                // an arguments bundle.
                val arguments = eraserScreen.requireArguments()
                return arguments.getStringOrNull("dayu_from")
            }
            else -> {
                val webScreen = (this.screen as WebScreen)
                val stateHolder = webScreen.stateHolder
                // requireActivity throws if the screen is not attached to an activity, so this
                // branch must run while it is attached.
                val activity = webScreen.requireActivity()
                stateHolder.sendFeedbackEmail(activity)
                Unit
            }
        }
    }
}
