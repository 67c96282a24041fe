package com.lormeren.video.business.ralmevel

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.nordadex.androidx.core.extension.getStringOrNull

/**
 * Kind 0 reads the project id argument of a [RalmeVelResultScreen];
 * any other kind redoes the last edit of a [MagicBackgroundScreen].
 */
class RalmeVelScreenAction(
    val screen: BasicScreen,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 may return null when the argument is absent. A screen of the wrong type throws
        // ClassCastException.
        0 -> (screen as RalmeVelResultScreen).requireArguments().getStringOrNull("projectId")
        else -> {
            (screen as MagicBackgroundScreen).stateHolder.redo()
            // Redo returns Unit, so this branch never yields null.
            Unit
        }
    }
}
